/*
 * Loads a book's chapter catalog, trying the server first and falling back to chapters stored in
 * the local database. initData reads the BookInfoBean kept in BitIntentDataManager under the
 * intent's "data_key" extra, cleans that entry and starts a network request. requestCatalog(true)
 * calls itself with false when the server returns no chapters or fails, and the false branch
 * queries stored chapters by book id on a new thread. Chapters, or a network-error category, reach
 * the view on the main thread, and a reader content update event restarts the cycle from the
 * server. curBookInfoBean is the state both branches read.
 */
package com.alvevan.book.nPresenter.impl;

import android.app.Activity;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookChapterCatalogResult;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.dao.BookChapterBeanDao;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.BookCatalogPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.BookCatalogView;
import com.alvevan.book.utils.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookCatalogPresenterImpl extends BasePresenterImpl<BookCatalogView> implements BookCatalogPresenter {

    /**
     * Set only in initData; both branches of requestCatalog read its book id, so it must be set
     * before any requestCatalog call.
     */
    private BookInfoBean curBookInfoBean;
    @Override
    public void initData(Activity activity) {
        String bean_key = activity.getIntent().getStringExtra("data_key");
        // With no key the method returns before any request, leaving curBookInfoBean unset and the
        // view without a catalog.
        if (StringUtils.isEmpty(bean_key)) {
            return;
        }
        curBookInfoBean = (BookInfoBean) BitIntentDataManager.getInstance().getData(bean_key);
        // The entry is read once and then cleaned from the manager before the request starts.
        BitIntentDataManager.getInstance().cleanData(bean_key);
        requestCatalog(true);
    }

    @Override
    public void requestCatalog(final boolean getNet) {
        // With getNet false, or with no network, the database branch runs, so
        // requestCatalog(false) never makes a network call.
        if (getNet && NetworkUtil.isNetWorkAvailable()) {
            HttpManager.getBookCatalogResult(curBookInfoBean.getBook_id())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SimpleObserver<BookChapterCatalogResult>() {
                        @Override
                        public void onNext(BookChapterCatalogResult catalogResult) {
                            // A null result, a null list or an empty list all count as no server
                            // data. The fallback passes false, so it runs once and cannot loop.
                            if (catalogResult == null || catalogResult.getChapter_list() == null || catalogResult.getChapter_list().isEmpty()) {
                                requestCatalog(false);
                            } else {//从服务器请求出来有数据
                                mView.pushCatalog(catalogResult.getChapter_list());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any network failure also falls back to the stored chapters instead
                            // of showing an error.
                            requestCatalog(false);
                        }
                    });
        } else {
            Observable.create(new ObservableOnSubscribe<List<BookChapterBean>>() {
                @Override
                public void subscribe(ObservableEmitter<List<BookChapterBean>> e) throws Exception {
                    // Fetches every stored chapter whose book id matches. list() can return an
                    // empty list, which is still emitted as one item and handled in onNext.
                    List<BookChapterBean> list = DaoManager.getInstance().getDaoSession().getBookChapterBeanDao().queryBuilder()
                            .where(BookChapterBeanDao.Properties.Book_id.eq(curBookInfoBean.getBook_id())).build().list();
                    e.onNext(list);
                    e.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SimpleObserver<List<BookChapterBean>>() {
                        @Override
                        public void onNext(List<BookChapterBean> bookChapterBeans) {
                            if (mView == null) {
                                return;
                            }
                            // No stored chapters means neither the server nor the database had
                            // any, so the view gets the network-connection tip.
                            if (bookChapterBeans == null || bookChapterBeans.isEmpty()) {
                                mView.wrong(WrongCategory.WrongTips_NetConnect);
                                return;
                            }
                            mView.pushCatalog(bookChapterBeans);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView == null) {
                                return;
                            }
                            mView.wrong(WrongCategory.WrongTips_NetConnect);
                        }
                    });
        }
    }

    @Override
    public BookInfoBean getCurBookInfo() {
        return curBookInfoBean;
    }


    /**
     * On a "READER_CONTENT_UPDATE" event the view is first put in its loading state, then the
     * catalog is reloaded, server first.
     */
    @Subscribe(tags = {@Tag("READER_CONTENT_UPDATE")}, thread = EventThread.MAIN_THREAD)
    public void contentRefresh(RxBusFlag.ReaderRefreshContent refreshContent) {
        if(mView == null){
            return;
        }
        mView.wrong(WrongCategory.WrongLoading_Request);
        requestCatalog(true);
    }
}
