/*
 * Keeps a user's bookshelf and recent-reading list in step between local files and the server, and
 * pushes the results to the bookshelf view. Loading reads the stored shelf through FileData, then,
 * when the network is up and the user is logged in, posts it with its operate time to the server
 * and writes the server's reply locally; otherwise it writes the shelf straight back to the file.
 * Each successful local write refreshes the cached bookShelfBean and shows either the list or the
 * no-data state. Recent-read records take the same read, upload-or-save and cache path, and each
 * save announces "recent_read_change_update" on RxBus. The RxBus subscribers for adding books and
 * changing recent reads edit the cached beans and save them again, so they depend on a load or
 * save having filled those caches first. Files are keyed by the logged-in uid, or "-1" when no
 * user is logged in.
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookShelfResultBean;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.bean.RecentReadListResultBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nPresenter.BookShelfPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nView.BookShelfFragmentView;
import com.alvevan.book.utils.FileData;
import com.alvevan.book.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BookShelfPresenterImpl extends BasePresenterImpl<BookShelfFragmentView> implements BookShelfPresenter {

    private static final String TAG = "BookShelfPresenterImpl";

    /**
     * One shared Gson turns the result beans into the JSON bodies sent by getHttpData and
     * getHttpReadData.
     */
    private static Gson mGson = new Gson();

    /**
     * Last shelf returned by a local save; it is set only when that result is non-empty, and
     * addBook does nothing until it has been set.
     */
    private BookShelfResultBean bookShelfBean;
    /**
     * Last recent-read list returned by a local save; while it is empty, recentReadChange builds a
     * new one-entry list instead of editing it.
     */
    private RecentReadListResultBean recentReadResultBean;


    @Override
    public void getBookShelfData() {
        // A logged-out user gets no load at all, so the view is left as it is.
        if (UserInfoManager.isLogin()) {
            getFileData();
        }
    }

    @Override
    public void saveBookShelfData(final List<BookInfoBean> bookInfoBeanList) {
        final BookShelfResultBean bookShelfResultBean = new BookShelfResultBean();
        bookShelfResultBean.setList(bookInfoBeanList);
        // Operate time is in whole seconds because integer division drops the milliseconds: 12,999
        // ms gives 12.
        bookShelfResultBean.setOperate_time(System.currentTimeMillis() / 1000);
        // This network-and-login check picks between uploading and saving locally; the same check
        // is repeated in getFileData and saveData.
        if (NetworkUtil.isNetWorkAvailable() && UserInfoManager.isLogin()) {
            getHttpData(bookShelfResultBean);
        } else {
            setFileData(bookShelfResultBean);
        }
    }


    @Override
    public void getRecentReadData() {
        // Starts the recent-read chain: read the file, then upload or save it through saveData.
        getFileReadData();
    }

    /**
     * 通过网络获取数据
     */
    private void getHttpData(final BookShelfResultBean bookShelfResultBean) {
        // The whole bean, list and operate time, is sent as JSON, and the operate time is also
        // passed separately to the request.
        String toJson = mGson.toJson(bookShelfResultBean);
        HttpManager.getBookShelf(bookShelfResultBean.getOperate_time(), toJson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookShelfResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BookShelfResultBean bookShelfResultBean) {
                        // Only a non-empty reply is written locally, and that write is what
                        // refreshes the view; an empty reply or an error leaves the file and the
                        // view unchanged.
                        if (!ParsingUtils.isEmpty(bookShelfResultBean)) {
                            setFileData(bookShelfResultBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 通过读取文件获取数据
     */
    private void getFileData() {
        String uid;
        if (UserInfoManager.isLogin()) {
            uid = String.valueOf(UserInfoManager.getUserLogin().getUid());
        } else {
            uid = "-1";
        }
        // Reads the stored shelf for this uid; each emitted shelf is passed on to be uploaded or
        // saved again, which in turn refreshes the view.
        FileData.getBookShelfData(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookShelfResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookShelfResultBean bookShelfResultBean) {
                        if (NetworkUtil.isNetWorkAvailable() && UserInfoManager.isLogin()) {
                            getHttpData(bookShelfResultBean);
                        } else {
                            setFileData(bookShelfResultBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 将获取到的数据存在本地
     */
    private void setFileData(final BookShelfResultBean bookShelfResultBean) {
        String uid;
        if (UserInfoManager.isLogin()) {
            uid = String.valueOf(UserInfoManager.getUserLogin().getUid());
        } else {
            uid = "-1";
        }

        // The bean emitted after the save, not the argument, is what gets cached and shown.
        FileData.saveBookShelfData(uid, bookShelfResultBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookShelfResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookShelfResultBean bean) {

                        //******************************初始化书架数据******************************

                        if (ParsingUtils.isNotEmpty(bean)) {
                            bookShelfBean = bean;
                        }


                        if (!ParsingUtils.isEmpty(bean.getList())) {
                            // The view receives a copy, so later edits to the cached list by
                            // addBook do not change the list the view already holds.
                            ArrayList<BookInfoBean> myBookList = new ArrayList<>(bean.getList());
                            if (mView != null) {
                                mView.onSuccess(myBookList);
                            }

                        } else {
                            if (mView != null) {
                                // A shelf with an empty or missing list is shown as the no-data
                                // state.
                                mView.onNoData();
                            }

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 将阅读记录传递给服务器，无网络或未登录时保存到本地
     */
    private void saveData(RecentReadListResultBean recentReadListResultBean) {
        // A record goes to the server when possible, and the server's reply is saved locally;
        // otherwise it is saved locally only.
        if (NetworkUtil.isNetWorkAvailable() && UserInfoManager.isLogin()) {
            getHttpReadData(recentReadListResultBean);
        } else {
            setFileReadData(recentReadListResultBean);
        }

    }


    /**
     * 获取阅读记录
     */
    private void getFileReadData() {
        String uid;
        if (UserInfoManager.isLogin()) {
            uid = String.valueOf(UserInfoManager.getUserLogin().getUid());
        } else {
            uid = "-1";
        }
        // Each record read from the file goes through saveData; a read error is ignored, so the
        // recent-read cache stays unset.
        FileData.getRecentReadData(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecentReadListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecentReadListResultBean recentReadListResultBean) {
                        saveData(recentReadListResultBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 将阅读记录保存到本地
     */
    private void setFileReadData(final RecentReadListResultBean recentReadListResultBean) {
        String uid;
        if (UserInfoManager.isLogin()) {
            uid = String.valueOf(UserInfoManager.getUserLogin().getUid());
        } else {
            uid = "-1";
        }

        FileData.saveRecentReadData(uid, recentReadListResultBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecentReadListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecentReadListResultBean recentReadListResultBean) {
                        if (!ParsingUtils.isEmpty(recentReadListResultBean)) {
                            // The cache is replaced only by a non-empty result, but the update
                            // event below is posted in every case so subscribers can reload.
                            recentReadResultBean = recentReadListResultBean;
                        }

                        RxBus.get().post("recent_read_change_update", "update");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 将阅读记录上传到网络
     */
    private void getHttpReadData(final RecentReadListResultBean recentReadListResultBean) {
        String toJson = mGson.toJson(recentReadListResultBean);
        // The list is uploaded as JSON, and a non-empty reply from the server becomes the locally
        // saved copy.
        HttpManager.getReadRecordList(toJson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecentReadListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecentReadListResultBean recentReadListResultBean) {
                        if (!ParsingUtils.isEmpty(recentReadListResultBean)) {
                            setFileReadData(recentReadListResultBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpErrorToastUtils.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Subscribe(
            tags = {
                    @Tag("main_page_change")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void mainPageChange(String position) {
        // The position arrives as a string; Integer.parseInt throws NumberFormatException if it is
        // not a number.
        mView.onMainPageChange(Integer.parseInt(position));
    }


    //******************************修改数据rxbus订阅******************************
    @Subscribe(
            tags = {
                    @Tag("book_shelf_add")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void addBook(BookInfoBean bookInfoBean) {
        // Moves the book to the front: entries with the same book id are removed, then the book is
        // inserted at index 0. For example, [A, B, C] plus B gives [B, A, C]. The updated list is
        // then saved, which uploads or stores it and refreshes the view.
        if (ParsingUtils.isNotEmpty(bookShelfBean)) {
            if (bookShelfBean.getList() == null) {
                bookShelfBean.setList(new ArrayList<BookInfoBean>());
            }
            List<BookInfoBean> list = bookShelfBean.getList();
            if (!ParsingUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getBook_id().equals(bookInfoBean.getBook_id())) {
                        list.remove(i);
                    }
                }
            }
            list.add(0, bookInfoBean);

            if (!ParsingUtils.isEmpty(bookShelfBean) && !ParsingUtils.isEmpty(bookShelfBean.getList())) {
                // After the insert the list is non-empty, so a shelf that has been cached is
                // always saved here.
                saveBookShelfData(bookShelfBean.getList());
            }
        }

    }

    @Subscribe(
            tags = {
                    @Tag("book_shelf_delete")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void deleteBook(BookInfoBean bookInfoBean) {
        if (ParsingUtils.isNotEmpty(bookInfoBean)) {
            // Only the view is told; the cached shelf is not changed here.
            mView.deleteBookShelf(bookInfoBean);
        }
    }


    @Subscribe(
            tags = {
                    @Tag("recent_read_change")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void recentReadChange(RecentReadListBean recentReadListBean) {
        // With no cached list yet, a fresh one holding just this record is stamped and saved.
        // Otherwise matching entries are replaced where they stand and a new book goes to the
        // front: [X, Y] plus a changed Y gives [X, Y'], and a new Z gives [Z, X, Y].
        if (ParsingUtils.isEmpty(recentReadResultBean)) {
            RecentReadListResultBean recentReadListResultBean = new RecentReadListResultBean();
            recentReadListResultBean.setOperate_time(System.currentTimeMillis() / 1000);
            ArrayList<RecentReadListBean> recentReadListArray = new ArrayList<>();
            recentReadListArray.add(recentReadListBean);
            recentReadListResultBean.setList(recentReadListArray);

            saveData(recentReadListResultBean);
        } else {
            if (recentReadResultBean.getList() == null) {
                recentReadResultBean.setList(new ArrayList<RecentReadListBean>());
            }
            List<RecentReadListBean> list = recentReadResultBean.getList();
            //************有数据先判断列表中是否有这条数据*****************
            boolean isHaveThis = false;
            for (int i = 0; i < list.size(); i++) {

                if (recentReadListBean.getBook_id() == list.get(i).getBook_id()) {
                    isHaveThis = true;
                    //**********替换这条数据***************
                    list.set(i, recentReadListBean);
                }
            }

            //得到这条数据是否存在
            if (!isHaveThis) {
                list.add(0, recentReadListBean);
            }

            // The operate time is refreshed before saving so the upload carries the time of this
            // change.
            recentReadResultBean.setOperate_time(System.currentTimeMillis() / 1000);
            saveData(recentReadResultBean);

        }
    }

    @Subscribe(
            tags = {
                    @Tag("recent_read_change_delete")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void recentReadDelete(RecentReadListBean recentReadListBean) {
        // Removes entries matching the book id, stamps the operate time and saves; with no cache
        // or an empty list, nothing is saved.
        if (!ParsingUtils.isEmpty(recentReadResultBean)) {
            recentReadResultBean.setOperate_time(System.currentTimeMillis() / 1000);
            List<RecentReadListBean> list = recentReadResultBean.getList();
            if (!ParsingUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getBook_id() == recentReadListBean.getBook_id()) {
                        list.remove(i);
                    }
                }
                if (ParsingUtils.isEmpty(list)) {
                    // Both branches save; an emptied list is first replaced with a new empty
                    // ArrayList.
                    recentReadResultBean.setList(new ArrayList<RecentReadListBean>());
                    saveData(recentReadResultBean);
                } else {
                    saveData(recentReadResultBean);
                }
            }
        }
    }


    //******************************登录状态改变******************************

    @Subscribe(
            tags = {
                    @Tag("user_login")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void login(RxBusFlag.UserLoginFlag userLoginFlag) {
        // Reacting to login is left entirely to the view; no data is reloaded here.
        mView.login();
    }

    @Subscribe(
            tags = {
                    @Tag("user_logout")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void logout(String event) {
        // Logging out only shows the no-data state; the cached shelf and recent-read list are not
        // cleared.
        mView.onNoData();
    }

}
