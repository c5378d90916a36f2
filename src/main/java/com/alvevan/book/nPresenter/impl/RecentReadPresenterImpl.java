/*
 * Presenter for the recent reading list. It keeps records in a local file keyed by user id and,
 * when online and logged in, syncs them with the server. A load reads the local file, then either
 * sends that data to the server and stores the server's reply locally, or stores it back as is;
 * the view is updated only after the local save. Deleting a record removes it from the given list
 * and, when online and logged in, deletes it on the server before posting
 * "recent_read_change_delete".
 */
package com.alvevan.book.nPresenter.impl;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.bean.RecentReadListResultBean;
import com.alvevan.book.http.HttpErrorToastUtils;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nPresenter.RecentReadPresenter;
import com.alvevan.book.nView.RecentReadView;
import com.alvevan.book.utils.FileData;
import com.alvevan.book.utils.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecentReadPresenterImpl extends BasePresenterImpl<RecentReadView> implements RecentReadPresenter {

    /**
     * One Gson instance, shared by every instance of this presenter, turns the local records into
     * JSON for the server.
     */
    private static Gson mGson = new Gson();


    /**
     * 获取阅读记录信息
     */
    @Override
    public void getRecentReadData() {
        getFileReadData();
    }

    @Override
    public void deleteRecentReadData(RecentReadListBean deleteBean, List<RecentReadListBean> deleteList) {

        // With an empty list the result holds an empty list and the time in whole seconds, so 5000
        // ms gives 5. With a non-empty list no operate_time is set here.
        RecentReadListResultBean resultBean = new RecentReadListResultBean();
        if (ParsingUtils.isEmpty(deleteList)) {
            resultBean.setList(new ArrayList<RecentReadListBean>());
            resultBean.setOperate_time(System.currentTimeMillis() / 1000);
        } else {
            for (int i = 0; i < deleteList.size(); i++) {
                // Removal is done in place on the caller's list, matching by book id.
                if (deleteList.get(i).getBook_id() == deleteBean.getBook_id()) {
                    deleteList.remove(i);
                }
            }
            resultBean.setList(deleteList);
        }
        // Online and logged in: the server deletion runs first, and the event is posted only if it
        // succeeds. Otherwise the event is posted straight away without touching the server.
        if (NetworkUtil.isNetWorkAvailable() && UserInfoManager.isLogin()) {
            delSingleReadRecord(String.valueOf(deleteBean.getBook_id()), deleteBean, resultBean);
        } else {
            RxBus.get().post("recent_read_change_delete", deleteBean);
        }
    }

    /**
     * 保存数据
     */
    private void saveData(RecentReadListResultBean readListResultBean) {
        if (NetworkUtil.isNetWorkAvailable() && UserInfoManager.isLogin())
            getHttpReadData(readListResultBean);
        else
            setFileReadData(readListResultBean);
    }

    /**
     * 获取本地记录信息
     */
    private void getFileReadData() {
        // Guests use the uid "-1", so their records are stored apart from any logged-in user's
        // records.
        String uid = UserInfoManager.isLogin() ? String.valueOf(UserInfoManager.getUserLogin().getUid()) : "-1";

        FileData.getRecentReadData(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecentReadListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecentReadListResultBean readListResultBean) {
                        // Every local read goes through saveData, so the view is only updated
                        // after a local save, whether or not a server sync happens first.
                        saveData(readListResultBean);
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
     * 保存阅读记录信息到本地
     */
    private void setFileReadData(RecentReadListResultBean readListResultBean) {
        String uid = UserInfoManager.isLogin() ? String.valueOf(UserInfoManager.getUserLogin().getUid()) : "-1";

        FileData.saveRecentReadData(uid, readListResultBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecentReadListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecentReadListResultBean readListResultBean) {
                        if (mView == null)
                            return;
                        // The records are copied into a new ArrayList before they are given to the
                        // view. An empty list shows the no-data state instead.
                        if (!ParsingUtils.isEmpty(readListResultBean.getList())) {
                            ArrayList<RecentReadListBean> readListBeen = new ArrayList<>();
                            readListBeen.addAll(readListResultBean.getList());
                            mView.onSuccess(readListBeen);
                        } else {
                            mView.onNoData();
                        }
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
     * 从远程服务器获取阅读记录信息
     *
     * @param readListResultBean
     */
    private void getHttpReadData(RecentReadListResultBean readListResultBean) {
        // The local records are sent to the server as JSON, and the server's reply replaces the
        // local copy through setFileReadData.
        String json = mGson.toJson(readListResultBean);
        HttpManager.getReadRecordList(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecentReadListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecentReadListResultBean readListResultBean) {
                        // An empty reply writes nothing and leaves the view unchanged.
                        if (ParsingUtils.isNotEmpty(readListResultBean)) {
                            setFileReadData(readListResultBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed sync the view gets the error, and the local file stays as it
                        // was read.
                        if (mView != null)
                            mView.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除远程服务器上的阅读记录
     *
     * @param book_id
     */
    private void delSingleReadRecord(String book_id, final RecentReadListBean deleteBean, final RecentReadListResultBean resultBean) {
        HttpManager.delSingleReadRecord(book_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The delete event is posted only after the server responds. On error only
                        // a toast is shown and no event is posted.
                        RxBus.get().post("recent_read_change_delete", deleteBean);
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
     * 阅读记录刷新
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("recent_read_change_update")}, thread = EventThread.MAIN_THREAD)
    public void recentReadChangeUpdate(String event) {
        // Any post on "recent_read_change_update" reloads the list through the same local read and
        // save path, whatever the event string holds.
        getRecentReadData();
    }
}
