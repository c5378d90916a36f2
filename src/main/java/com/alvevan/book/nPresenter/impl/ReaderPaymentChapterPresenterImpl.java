/*
 * Presenter for the paid chapter screen of the reader. initData takes the chapter and its index
 * from the activity's intent and fetches order information. fromOrderPayment buys the chapter and
 * then posts events that refresh the user's coin balance and tell the reader which chapter was
 * bought. Every view call is guarded against a detached view.
 */
package com.alvevan.book.nPresenter.impl;

import android.content.Intent;
import android.util.Log;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.mRead.ReaderPaymentManager;
import com.alvevan.book.nActivity.ReaderPaymentChapterActivity;
import com.alvevan.book.nPresenter.ReaderPaymentChapterPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.ReaderPaymentChapterView;

public class ReaderPaymentChapterPresenterImpl extends BasePresenterImpl<ReaderPaymentChapterView> implements ReaderPaymentChapterPresenter {

    private final static String TAG = "ReaderPaymentChapterPre";
    /**
     * Chapter handed over through BitIntentDataManager; getChapterOrder sends it to
     * ReaderPaymentManager.
     */
    private BookChapterBean curChapterVip;
    /**
     * Chapter index from the intent; it is passed to the view with the order info.
     */
    private int indexChapter;

    @Override
    public void initData(ReaderPaymentChapterActivity activity) {
        Intent intent = activity.getIntent();
        String key = intent.getStringExtra("data_key");
        // A missing "data_index" extra defaults to 0.
        indexChapter = intent.getIntExtra("data_index",0);
        curChapterVip = (BookChapterBean) BitIntentDataManager.getInstance().getData(key);
        // The entry is cleaned right after it is read, so a chapter passed this way is consumed by
        // this one read.
        BitIntentDataManager.getInstance().cleanData(key);

        // The order is fetched only when a chapter was found and the index is above 0, so index 0
        // or a missing extra skips the request.
        if(curChapterVip != null && indexChapter > 0){
            getChapterOrder(activity);
        }
    }

    @Override
    public void getChapterOrder(ReaderPaymentChapterActivity activity) {
        // Uses the stored field curChapterVip, not a parameter, so initData must have set it
        // first.
        ReaderPaymentManager.initChapterOrder(activity, curChapterVip, new ReaderPaymentManager.CreateOrderListener() {
            @Override
            public void pushOrderInfo(UserInfoBean userInfoBean, BookChapterBean chapterVip) {
                if (mView != null)
                    mView.pushOrderInfo(userInfoBean, chapterVip,indexChapter);
            }

            @Override
            public void onError(WrongCategory wrong) {
                if (mView != null)
                    mView.error(wrong);
            }

            @Override
            public void onError(String wrong) {
                if (mView != null)
                    mView.error(wrong);
            }
        });
    }

    @Override
    public void fromOrderPayment(ReaderPaymentChapterActivity activity, final BookChapterBean chapterVip, final int index) {
        // Before buying, the view is put into its loading state by reporting WrongLoading_Request.
        if (mView != null)
            mView.error(WrongCategory.WrongLoading_Request);
        ReaderPaymentManager.buyChapterPayment(activity, chapterVip, new ReaderPaymentManager.OrderPaymentListener() {
            @Override
            public void PaymentSuccess(BookChapterBean chapterBean) {
                // Posting COIN on "user_info_change" makes MainPresenterImpl refresh the profile,
                // which in turn posts "user_login" to this presenter and others.
                RxBus.get().post("user_info_change", RxBusFlag.AccountInfoChangeFlag.COIN);
                Log.d(TAG, "PaymentSuccess: exchangeConfirm   getBook_id  =  " +chapterBean.getBook_id() + " getChapter_id  =  " + chapterBean.getChapter_id());
                // The index is stamped onto the bean before it is posted, so subscribers to
                // "payment_chapter_success_manual" receive the chapter together with its position.
                chapterBean.setCurChapterIndexes(index);
                RxBus.get().post("payment_chapter_success_manual", chapterBean);
                if (mView != null){
                    mView.paymentSuccess(chapterBean);
                    // The confirm control is re-enabled on success and on error alike.
                    mView.confirmEnabled(true);
                }
            }

            @Override
            public void onError(String wrong) {
                if (mView != null){
                    mView.error(wrong);
                    mView.confirmEnabled(true);
                }
            }
        });
    }

    @Subscribe(tags = {@Tag("user_login")}, thread = EventThread.MAIN_THREAD)
    public void loginReset(RxBusFlag.UserLoginFlag loginFlag) {
        // MainPresenterImpl posts "user_login" after any profile refresh, including the one that
        // follows a purchase, so this also fires after buying.
        if (mView != null)
            mView.userLoginSuccess();
    }
}
