/*
 * Loads and holds the current book's details for a details screen, fetching from the server when
 * possible and falling back to the BookInfoBean stored in the local database. initData takes the
 * bean kept under the intent's "data_key" and passes it to requestBookInfo. requestBookInfo sets
 * curBookInfo, then either requests details with the user's uid (null when logged out) or looks
 * the book up by id. A server reply replaces curBookInfo with the server's book info plus its
 * subscription flag and read record, and pushes the update chapter and recommended books; the
 * local path pushes nulls for both. Bus events for shelf add, login and reader content update
 * change the subscription flag or rerun the server request with the current bean.
 */
package com.alvevan.book.nPresenter.impl;

import android.app.Activity;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.BookDetailResult;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.dao.BookInfoBeanDao;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.BookDetailsPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.BookDetailsView;
import com.alvevan.book.utils.NetworkUtil;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.NoSuchElementException;

public class BookDetailsPresenterImpl extends BasePresenterImpl<BookDetailsView> implements BookDetailsPresenter {
    /**
     * Overwritten at the start of each requestBookInfo call and again by server or database
     * results; getCurBookInfo and the bus handlers read it.
     */
    private BookInfoBean curBookInfo;
    /**
     * 传递数据进来
     * */
    @Override
    public void initData(Activity activity) {
        String data_key = activity.getIntent().getStringExtra("data_key");
        // Whatever is stored under the key is passed on unchecked; if it is null, requestBookInfo
        // reports WrongEmpty_Request.
        BookInfoBean bookInfoBean = (BookInfoBean) BitIntentDataManager.getInstance().getData(data_key);
        BitIntentDataManager.getInstance().cleanData(data_key);
        requestBookInfo(bookInfoBean,true);
    }

    @Override
    public void requestBookInfo(BookInfoBean bookInfo, final boolean getNet) {
        // Assigned before the null check, so a null argument also clears the previous book.
        curBookInfo = bookInfo;
        if(curBookInfo == null){
            if(mView != null){
                mView.wrong(WrongCategory.WrongEmpty_Request);
            }
            return;
        }
        if(getNet && NetworkUtil.isNetWorkAvailable()){
            // Passes Long.valueOf of the logged-in user's uid, or null when logged out. A missing
            // network drops straight to the database branch.
            HttpManager.getBookInfoResult(UserInfoManager.isLogin()? Long.valueOf(UserInfoManager.getUserLogin().getUid()):null,curBookInfo.getBook_id())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .compose(((BaseActivity)mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SimpleObserver<BookDetailResult>() {
                        @Override
                        public void onNext(BookDetailResult bookDetailResult) {
                            if(bookDetailResult == null){
                                // A null reply falls back to the database using the current bean;
                                // getNet is false, so no further network call follows.
                                requestBookInfo(curBookInfo,false);
                                return;
                            }
                            // The server's book info replaces the bean passed in. The subscription
                            // flag is copied over from the result, and the read record only when
                            // present.
                            curBookInfo = bookDetailResult.getBook_info();
                            curBookInfo.setIs_sub(bookDetailResult.getIs_sub());
                            if (bookDetailResult.getBook_read_record() != null) {
                                curBookInfo.setmBookReadRecord(bookDetailResult.getBook_read_record());
                            }

                            // The view is refreshed only after curBookInfo is fully updated, then
                            // given the update chapter and recommended books, then told loading is
                            // done.
                            mView.initBookInfo();
                            mView.pushUpdateChapter(curBookInfo.getLastRecommendChapter());
                            mView.pushRecommendBook(bookDetailResult.getIr_book());
                            mView.done();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An ApiException with code 200110 is shown as Wrong_BookLowerShelf
                            // with no local fallback; any other API code falls back to the
                            // database.
                            if(e instanceof ApiException){
                                ApiException exception = (ApiException) e;
                                if (exception.getCode() == 200110) {
                                    if (mView != null) {
                                        mView.wrong(WrongCategory.Wrong_BookLowerShelf);
                                    }
                                } else {
                                    requestBookInfo(curBookInfo, false);
                                }
                            }
                        }
                    });
        }else {
            Observable.create(new ObservableOnSubscribe<BookInfoBean>() {
                @Override
                public void subscribe(ObservableEmitter<BookInfoBean> e) throws Exception {
                    // Looks up the one stored book with this id; unique() gives null when no row
                    // matches, which the check below turns into an error.
                    BookInfoBean bookInfoBean = DaoManager.getInstance().getDaoSession().getBookInfoBeanDao().queryBuilder()
                            .where(BookInfoBeanDao.Properties.Book_id.eq(curBookInfo.getBook_id())).build().unique();
                    if (bookInfoBean == null) {
                        // RxJava 2 takes no null item: a book not saved is told apart in onError.
                        throw new NoSuchElementException();
                    }
                    e.onNext(bookInfoBean);
                    e.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .compose(((BaseActivity)mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SimpleObserver<BookInfoBean>() {
                        @Override
                        public void onNext(BookInfoBean bookInfoBean) {
                            if(bookInfoBean == null){
                                if(mView != null){
                                    mView.wrong(WrongCategory.WrongTips_NetConnect);
                                }
                                return;
                            }
                            // The stored bean becomes current. No update chapter or
                            // recommendations come from the database, so nulls are pushed for
                            // both.
                            curBookInfo = bookInfoBean;
                            mView.initBookInfo();
                            mView.pushUpdateChapter(null);
                            mView.pushRecommendBook(null);
                            mView.done();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(mView != null){
                                // NoSuchElementException (book not stored) maps to the
                                // network-connection tip; any other failure, such as a query
                                // error, maps to Wrong_AnalyzeFail.
                                mView.wrong(e instanceof NoSuchElementException ? WrongCategory.WrongTips_NetConnect : WrongCategory.Wrong_AnalyzeFail);
                            }
                        }
                    });
        }
    }

    @Override
    public BookInfoBean getCurBookInfo() {
        return curBookInfo;
    }

    /**
     * 添加书架(rxbus监听)
     * */
    @Subscribe(tags = {@Tag("book_shelf_add")},thread = EventThread.MAIN_THREAD)
    public void rxNovelJoin(BookInfoBean addBean){
        // Copies only the subscription flag from the posted bean onto curBookInfo, which must
        // already be set, then asks the view to redraw its collection state.
        if(mView == null){
            return;
        }
        curBookInfo.setIs_sub(addBean.getIs_sub());
        mView.updateCollectionState();
    }

    @Subscribe(tags = {@Tag("user_login")},thread = EventThread.MAIN_THREAD)
    public void loginReset(RxBusFlag.UserLoginFlag loginFlag) {
        if(mView == null){
            return;
        }
        // After login the details are fetched again from the server, now sending the user's uid.
        requestBookInfo(curBookInfo,true);
    }

    @Subscribe(tags = {@Tag("READER_CONTENT_UPDATE")}, thread = EventThread.MAIN_THREAD)
    public void contentRefresh(RxBusFlag.ReaderRefreshContent refreshContent) {
        if(mView == null){
            return;
        }
        // Reloads the current book from the server when reader content changes, falling back to
        // the database as usual.
        requestBookInfo(curBookInfo,true);
    }
}
