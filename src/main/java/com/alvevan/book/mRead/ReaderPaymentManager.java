/*
 * Static helpers that fetch an order and buy a paid chapter through HttpManager. Each request runs
 * on a new thread, delivers its result on the main thread and is dropped once the activity is
 * destroyed. Results reach the caller through CreateOrderListener or OrderPaymentListener. The
 * purchase helper reads and updates the READER_CHAPTER_PAYMENT_AUTO preference, which
 * ReaderPaymentPopup also uses to show the auto-payment checkbox.
 */
package com.alvevan.book.mRead;

import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.PaymentOrderResult;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReaderPaymentManager {

    /**
     * A non-null result is split into user info and chapter info for pushOrderInfo. A null result
     * is reported as Wrong_AnalyzeFail.
     */
    public static void initChapterOrder(final IBaseActivity activity, BookChapterBean curChapterVip, final CreateOrderListener orderListener) {
        HttpManager.getOrder(curChapterVip.getBook_id(), curChapterVip.getChapter_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<PaymentOrderResult>() {
                    @Override
                    public void onNext(PaymentOrderResult orderResult) {
                        if (orderListener != null) {
                            if (orderResult != null) {
                                orderListener.pushOrderInfo(orderResult.getUser_info(), orderResult.getChapter_info());
                            }else {
                                orderListener.onError(WrongCategory.Wrong_AnalyzeFail);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ApiException failures reach the listener, and each one produces two
                        // onError calls: first the message, then the category.
                        if (e instanceof ApiException && orderListener != null) {
                            orderListener.onError(((ApiException) e).getMessage());
                            orderListener.onError(WrongCategory.Wrong_AnalyzeFail);
                        }

                    }
                });
    }

    public static void buyChapterPayment(final IBaseActivity activity, final BookChapterBean vipChapter, final OrderPaymentListener paymentListener) {

        // The default is 2 when unset, and only the value 1 asks the server to auto-buy.
        int paymentAuto = PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2);
        final boolean autoBuy = paymentAuto == 1;
        HttpManager.chapterPayment(vipChapter.getBook_id(), vipChapter.getChapter_id(), autoBuy)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any success sets the preference to 1, so the next purchase is sent with
                        // autoBuy true.
                        PreferenceManager.saveInt("READER_CHAPTER_PAYMENT_AUTO", 1);
                        if (paymentListener != null) paymentListener.PaymentSuccess(vipChapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed auto purchase sets the preference to 3, so the next request
                        // goes out with autoBuy false while the popup still shows the box checked.
                        if (autoBuy) PreferenceManager.saveInt("READER_CHAPTER_PAYMENT_AUTO", 3);
                        if (paymentListener != null) paymentListener.onError((((ApiException) e).getMessage()));
                    }
                });
    }

    /**
     * Receives the order fetch outcome: pushOrderInfo on data, onError with a category or a server
     * message on failure.
     */
    public interface CreateOrderListener {
        void pushOrderInfo(UserInfoBean userInfoBean, BookChapterBean chapterBean);

        void onError(WrongCategory category);

        void onError(String msg);
    }

    public interface OrderPaymentListener {
        void PaymentSuccess(BookChapterBean currentBookChapter);

        void onError(String message);
    }

}
