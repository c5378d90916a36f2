/*
 * Loads the user's purchased-book list one page at a time, 10 books per page. getBuyBookList
 * restarts at page 1 and getMoreData requests the next page. Both go through getData, which sends
 * the request, ties it to the host activity's lifetime and reports each page to the view with
 * flags saying whether it is the first or last page.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;
import cn.com.quarito.widget.simple.BaseActivity;

import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.BuyBookListResultBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nPresenter.BuyBookListPresenter;
import com.alvevan.book.nView.BuyBookListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BuyBookListPresenterImpl extends BasePresenterImpl<BuyBookListView> implements BuyBookListPresenter {

    /**
     * Page number of the latest request, counting from 1; getMoreData raises it first and an error
     * lowers it again.
     */
    private int page;
    private int limit=10;
    /**
     * Both flags are worked out from each non-empty reply's page data and passed to the view along
     * with the list.
     */
    private boolean isLast;
    private boolean isfirst;

    @Override
    public void getBuyBookList() {
        isfirst = false;
        isLast = false;
        page = 1;
        getData(page, limit);
    }

    @Override
    public void getMoreData() {
        // The page is advanced before the request; it is rolled back after an error, not after an
        // empty page.
        page++;
        getData(page, limit);
    }

    private void getData(int p,int limit){
        HttpManager.buyBooklist(p, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BuyBookListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BuyBookListResultBean buyBookListResultBean) {
                        // An empty page is reported through onEmptyData, and the flags and the
                        // page counter are left as they are.
                        if(ParsingUtils.isEmpty(buyBookListResultBean.getBuy_list())){
                            mView.onEmptyData();
                            return;
                        }
                      // For example, p = 3 of total_page = 3 sets isLast; p = 1 sets isfirst, and
                      // a single-page result sets both.
                      if (buyBookListResultBean.getPage().getP() >= buyBookListResultBean.getPage().getTotal_page()) {
                          isLast = true;
                      } else {
                          isLast = false;
                      }
                      if (buyBookListResultBean.getPage().getP() == 1) {
                          isfirst = true;
                      } else {
                          isfirst = false;
                      }
                        if(mView!=null) {
                            mView.getDataSuccess(buyBookListResultBean.getBuy_list(), isLast, isfirst);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                        // Lowering the page after an error means the next getMoreData asks for the
                        // same page again.
                        page--;
                        if (mView != null) {
                            mView.onError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
