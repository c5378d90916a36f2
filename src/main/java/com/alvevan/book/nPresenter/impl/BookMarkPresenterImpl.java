/*
 * Pages through the user's bookmarks from the server and deletes single bookmarks. getBookMark
 * resets paging to page 1, getMoreData asks for the next page, and getData gives each page to the
 * view with first-page and last-page flags worked out from the reply's page info. page is the
 * shared cursor, and a failed request steps it back so the same page is asked for next time. A
 * successful delete reports the list position back to the view.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.bean.BookMarkResultBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.BookMarkPresenter;
import com.alvevan.book.nView.BookMarkView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BookMarkPresenterImpl extends BasePresenterImpl<BookMarkView> implements BookMarkPresenter {

    private static final String TAG = "BookMarkPresenterImpl";
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * isfirst and isLast are recomputed from each non-empty reply and passed to the view with that
     * page.
     */
    private boolean isfirst;
    private boolean isLast;
    private int page;

    @Override
    public void getBookMark() {
        isfirst = false;
        isLast = false;
        page = 1;
        getData(page, limit);
    }

    @Override
    public void getMoreData() {
        // page advances before the request is made; a failed request steps it back, and
        // getBookMark sets it back to 1.
        page++;
        getData(page, limit);
    }

    @Override
    public void deleteSingleBookMark(final int position,long markId) {
        // Delete is not bound to the activity lifecycle. The position is passed back unchanged, so
        // it must match the row that markId came from.
        HttpManager.deleteBookMark(markId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if(mView != null){
                    mView.deleteSuccess(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                HttpErrorToastUtils.showError(e);
            }
        });

    }
    private void getData(int p, int l) {
        HttpManager.getUserBookmarkList(p, l).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Observer<BookMarkResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(BookMarkResultBean bookMarkResultBean) {
                // An empty list calls onEmptyData even on later pages. page is not stepped back
                // here: if page 3 is empty, page stays 3.
                if(ParsingUtils.isEmpty(bookMarkResultBean.getList())){
                    mView.onEmptyData();
                    return;
                }
                // For example, p=2 and total_page=2 gives isLast true and isfirst false; p=1 and
                // total_page=1 makes both true.
                isLast = bookMarkResultBean.getPage().getP() >= bookMarkResultBean.getPage().getTotal_page();
                isfirst= bookMarkResultBean.getPage().getP() == 1;
                if(mView != null){
                    mView.getDataSuccess(bookMarkResultBean.getList(),isLast,isfirst);
                }
            }

            @Override
            public void onError(Throwable e) {
                HttpErrorToastUtils.showError(e);
                // Undoes the advance from getMoreData: a failed request for page 3 leaves page at
                // 2, so the next getMoreData asks for page 3 again.
                page--;
                if(mView != null){
                    mView.onError();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
