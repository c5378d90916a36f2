/*
 * Wraps each backend call of the book reading app as a static method that returns an RxJava
 * Observable of the unwrapped result type. Every method follows one path: it fills a parameter
 * object (CommonHttpParams for the content server, PassportHttpParams for account calls), posts it
 * through EasyHttp to a path taken from UrlManager, sets the matching base URL, and lets a
 * CallClazzProxy unwrap the BaseResultBean envelope. Methods that act for the current user read
 * uid and token from UserInfoManager at call time, so login state is global state shared by all of
 * them. initHttp sets retry and debug options on the shared EasyHttp instance, so it should run
 * once before the requests that are meant to use those options.
 */
package com.alvevan.book.http;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.bean.ActivityDetailResultBean;
import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.bean.BaseResultBean;
import com.alvevan.book.bean.BookChapterCatalogResult;
import com.alvevan.book.bean.BookChapterReaderResult;
import com.alvevan.book.bean.BookDetailResult;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.bean.BookMarkBeanRequest;
import com.alvevan.book.bean.BookMarkResultBean;
import com.alvevan.book.bean.BookShelfResultBean;
import com.alvevan.book.bean.BuyBookListResultBean;
import com.alvevan.book.bean.PaymentOrderResult;
import com.alvevan.book.bean.PaymentRequest;
import com.alvevan.book.bean.RecentReadListResultBean;
import com.alvevan.book.bean.RechargeMoneyConfigRequest;
import com.alvevan.book.bean.RechargeBillRequest;
import com.alvevan.book.bean.RegisterResultBean;
import com.alvevan.book.bean.ServiceConfig;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.manager.UserInfoManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;

import java.io.File;

//网络请求管理类
public class HttpManager {
    /**
     * Log tag handed to EasyHttp's debug mode in initHttp, together with the debug switch below.
     */
    public static final String HTTP_DEBUG_TAG = "HttpDebug";
    //调试版常量
    public static final boolean HTTP_DEBUG_SWITCH = true;

    /**
     * Looked up on every request rather than cached, so each call uses whatever UrlManager returns
     * at that moment.
     */
    public static String serverBaseUrl() {
        return UrlManager.getChannelBaseServer();
    }

    /**
     * Base URL for the account calls (register, codes, login, password and profile updates); the
     * content, bookmark and payment calls use serverBaseUrl instead.
     */
    public static String passportBaseUrl() {
        return UrlManager.getChannelBasePassport();
    }

    //retrofit全局初始化
    public static void initHttp() {
        //初始化参数
        if (HTTP_DEBUG_SWITCH) {
            // HTTP_DEBUG_SWITCH is a compile-time constant true, so this block always runs. Both
            // logging and the retry options are set only inside it, so turning the switch off
            // would also drop the retry settings.
            EasyHttp.getInstance()
                    .debug(HTTP_DEBUG_TAG, HTTP_DEBUG_SWITCH)
                    .setRetryCount(3)//默认网络不好自动重试3次
                    .setRetryDelay(500)//每次延时500ms重试
                    .setRetryIncreaseDelay(500);//每次延时叠加500ms
        }
    }

    //获得书架列表
    public static Observable<BookShelfResultBean> getBookShelf(long operate_time, String data) {
        // Visitors who are not logged in get no uid, and the request still goes out with the
        // remaining fields plus whatever CommonHttpParams adds itself.
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        httpParams.put("operate_time", String.valueOf(operate_time));
        // data is forwarded verbatim next to operate_time. Only the first page with a limit of 100
        // is requested, and this method has no parameter for later pages.
        httpParams.put("data", data);
        httpParams.put("p", "1");
        httpParams.put("limit", "100");
        PostRequest postRequest = EasyHttp.post(UrlManager.getUserBookshelf.getValue());
        // The empty braces create an anonymous CallClazzProxy subclass, so the generic arguments
        // BaseResultBean<BookShelfResultBean> and BookShelfResultBean stay in its declared
        // supertype, where reflection can read them; every method below repeats this pattern with
        // its own result type.
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookShelfResultBean>, BookShelfResultBean>(BookShelfResultBean.class) {
                });
    }

    //获得图书详情
    public static Observable<BookDetailResult> getBookInfoResult(Long uid, Long bookId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // Unlike most methods here, uid comes from the caller instead of UserInfoManager, and
        // passing null leaves it out. bookId is a boxed Long, so String.valueOf picks the Object
        // overload and a null id is sent as the text "null".
        if (uid != null)
            httpParams.put("uid", String.valueOf(uid));
        httpParams.put("book_id", String.valueOf(bookId));
        PostRequest postRequest = EasyHttp.post(UrlManager.book_info.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookDetailResult>, BookDetailResult>(BookDetailResult.class) {
                });
    }

    //获得图书目录
    public static Observable<BookChapterCatalogResult> getBookCatalogResult(Long bookId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        // The boxed bookId follows the same null rule as in getBookInfoResult: a null becomes
        // "null" rather than throwing.
        httpParams.put("book_id", String.valueOf(bookId));
        PostRequest postRequest = EasyHttp.post(UrlManager.book_catalog.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookChapterCatalogResult>, BookChapterCatalogResult>(BookChapterCatalogResult.class) {
                });
    }

    //获得图书章节内容
    public static Observable<BookChapterReaderResult> getBookChapterContentResult(long bookId, long chapterId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        httpParams.put("book_id", String.valueOf(bookId));
        // Both ids are primitives, so they are always present; for example, book 7 and chapter 12
        // are sent as book_id=7 and chapter_id=12.
        httpParams.put("chapter_id", String.valueOf(chapterId));
        PostRequest postRequest = EasyHttp.post(UrlManager.book_read.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookChapterReaderResult>, BookChapterReaderResult>(BookChapterReaderResult.class) {
                });
    }

    //获得完整故事文件
    public static Observable<BookDetailResult> getBookStoryContentResult(long bookId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        httpParams.put("book_id", String.valueOf(bookId));
        // Posts to the whole-story path but parses the reply as BookDetailResult, the same type
        // getBookInfoResult yields.
        PostRequest postRequest = EasyHttp.post(UrlManager.book_story_reader.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookDetailResult>, BookDetailResult>(BookDetailResult.class) {
                });
    }

    //章节付款
    public static Observable<BaseBean> chapterPayment(long bookId, long chapterId, boolean auto) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        httpParams.put("book_id", String.valueOf(bookId));
        httpParams.put("chapter_id", String.valueOf(chapterId));
        // Maps the flag to the codes the endpoint takes: true is sent as auto=1 and false as
        // auto=2, so 0 is never sent.
        httpParams.put("auto", auto ? "1" : "2");
        PostRequest postRequest = EasyHttp.post(UrlManager.chapterPayment.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BaseBean>, BaseBean>(BaseBean.class) {
                });
    }

    //阅读时获得订单信息
    public static Observable<PaymentOrderResult> getOrder(long bookId, long chapterId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        httpParams.put("book_id", String.valueOf(bookId));
        httpParams.put("chapter_id", String.valueOf(chapterId));
        // Sends the same uid, book and chapter fields as chapterPayment without auto, and yields a
        // PaymentOrderResult instead of a bare BaseBean.
        PostRequest postRequest = EasyHttp.post(UrlManager.getOrder.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<PaymentOrderResult>, PaymentOrderResult>(PaymentOrderResult.class) {
                });
    }

    //加入书签
    public static Observable<BookMarkBean> updateBookMark(long uid, long bookId, long chapterId, int step) {
        // The caller's uid goes into the CommonHttpParams constructor rather than being put as a
        // field, so this method never consults login state. step is forwarded as its decimal text.
        CommonHttpParams httpParams = new CommonHttpParams(String.valueOf(uid));
        httpParams.put("book_id", String.valueOf(bookId));
        httpParams.put("chapter_id", String.valueOf(chapterId));
        httpParams.put("step", String.valueOf(step));
        PostRequest postRequest = EasyHttp.post(UrlManager.updateBookMark.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookMarkBean>, BookMarkBean>(BookMarkBean.class) {
                });
    }

    //删除书签
    public static Observable<BaseBean> deleteBookMark(long mark_id) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        // The bookmark is addressed by its own id under the key id, not by book or chapter.
        httpParams.put("id", String.valueOf(mark_id));
        PostRequest postRequest = EasyHttp.post(UrlManager.deleteBookMark.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BaseBean>, BaseBean>(BaseBean.class) {
                });
    }

    //获得书签列表
    public static Observable<BookMarkBeanRequest> getBookMark(long bookId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        if (UserInfoManager.isLogin())
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        // Only book_id narrows the request, and the result is a single BookMarkBeanRequest for
        // that book.
        httpParams.put("book_id", String.valueOf(bookId));
        PostRequest postRequest = EasyHttp.post(UrlManager.getBookMark.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookMarkBeanRequest>, BookMarkBeanRequest>(BookMarkBeanRequest.class) {
                });
    }

    //充值初始化
    public static Observable<RechargeMoneyConfigRequest> initRechargeConfig(long uid) {
        // Adds no fields beyond what the uid-taking constructor supplies; the reply is parsed as
        // RechargeMoneyConfigRequest.
        CommonHttpParams httpParams = new CommonHttpParams(String.valueOf(uid));
        PostRequest postRequest = EasyHttp.post(UrlManager.initRechargeConfig.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<RechargeMoneyConfigRequest>, RechargeMoneyConfigRequest>(RechargeMoneyConfigRequest.class) {
                });
    }

    //进入充值付款
    public static Observable<PaymentRequest> putPayment(long activity_id,long amount_id, int payment_type,String openid) {
        // Adds no uid here; amount_id and payment_type are the only fields that are always sent.
        CommonHttpParams httpParams = new CommonHttpParams();
        httpParams.put("amount_id", String.valueOf(amount_id));
        httpParams.put("payment_type", String.valueOf(payment_type));
        // activity_id is optional, and any value of 0 or below is treated as no activity and
        // omitted. For example, 0 sends only amount and payment type, while 5 adds activity_id=5.
        if(activity_id>0){
            httpParams.put("activity_id",String.valueOf(activity_id));
        }
        // openid is added only when StringUtils.isEmpty reports it non-empty, so callers without
        // one can pass an empty string.
        if(!StringUtils.isEmpty(openid))
            httpParams.put("openid",openid);
        PostRequest postRequest = EasyHttp.post(UrlManager.putPayment.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<PaymentRequest>, PaymentRequest>(PaymentRequest.class) {
                });
    }

    //获得充值账单
    public static Observable<RechargeBillRequest> getRechargeBill(long uid, int page, int limit) {
        CommonHttpParams httpParams = new CommonHttpParams(String.valueOf(uid));
        // page and limit are sent as given, with no range check; for example, page 2 and limit 20
        // become p=2 and limit=20.
        httpParams.put("p", String.valueOf(page));
        httpParams.put("limit", String.valueOf(limit));
        PostRequest postRequest = EasyHttp.post(UrlManager.getRechargeBill.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<RechargeBillRequest>, RechargeBillRequest>(RechargeBillRequest.class) {
                });
    }


    //注册
    public static Observable<RegisterResultBean> register(String nickName,
                                                          String phoneNumber, String password, int code, long t) {
        // The timestamp t goes both into the PassportHttpParams constructor and, below, into the
        // plain field t, so the two always match. Every passport call except updateUserInfo
        // follows this pattern.
        PassportHttpParams httpParams = new PassportHttpParams(t);
        httpParams.put("nickname", nickName);
        httpParams.put("cellphone_number", phoneNumber);
        httpParams.put("password", password);
        // code is an int, so String.valueOf yields plain decimal digits; for example, 4821 is sent
        // as vcode=4821.
        httpParams.put("vcode", String.valueOf(code));
        httpParams.put("t", String.valueOf(t));
        PostRequest postRequest = EasyHttp.post(UrlManager.register.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<RegisterResultBean>, RegisterResultBean>(RegisterResultBean.class) {
                });
    }


    //获得验证码
    public static Observable<UserInfoBean> getVerifyCode(String phoneNumber, int type, long t) {
        PassportHttpParams httpParams = new PassportHttpParams(t);
        httpParams.put("cellphone_number", phoneNumber);
        // type is sent as its decimal value, and the reply is parsed as UserInfoBean, like
        // login's.
        httpParams.put("type", String.valueOf(type));
        httpParams.put("t", String.valueOf(t));
        PostRequest postRequest = EasyHttp.post(UrlManager.getVerifyCode.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<UserInfoBean>, UserInfoBean>(UserInfoBean.class) {
                });
    }


    //检测验证码
    public static Observable<UserInfoBean> checkCode(String phoneNumber, int code, long t) {
        PassportHttpParams httpParams = new PassportHttpParams(t);
        httpParams.put("cellphone_number", phoneNumber);
        // Sends the same phone, vcode and timestamp fields as register, without nickname and
        // password.
        httpParams.put("vcode", String.valueOf(code));
        httpParams.put("t", String.valueOf(t));
        PostRequest postRequest = EasyHttp.post(UrlManager.checkCode.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<UserInfoBean>, UserInfoBean>(UserInfoBean.class) {
                });
    }

    //登陆
    public static Observable<UserInfoBean> login(String phoneNumber, String password, long t) {
        PassportHttpParams httpParams = new PassportHttpParams(t);
        httpParams.put("cellphone_number", phoneNumber);
        httpParams.put("password", password);
        httpParams.put("t", String.valueOf(t));
        // Differs from register only in its fields and path; both post to passportBaseUrl with the
        // shared timestamp.
        PostRequest postRequest = EasyHttp.post(UrlManager.login.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<UserInfoBean>, UserInfoBean>(UserInfoBean.class) {
                });
    }

    //重置密码
    public static Observable<BaseBean> resetPassword(
            String phoneNumber, int code, String password, String confirmPassword, long t) {
        PassportHttpParams httpParams = new PassportHttpParams(t);
        httpParams.put("cellphone_number", phoneNumber);
        httpParams.put("vcode", String.valueOf(code));
        httpParams.put("password", password);
        // Both password copies are sent as given, and this method does not compare them itself.
        httpParams.put("confirmPassword", confirmPassword);
        httpParams.put("t", String.valueOf(t));
        PostRequest postRequest = EasyHttp.post(UrlManager.resetPassword.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BaseBean>, BaseBean>(BaseBean.class) {
                });
    }

    //初始化用户信息
    public static Observable<UserInfoBean> initUserInfo(long uid, String token) {
        // uid and token both come from the caller, not from UserInfoManager, so this call does not
        // depend on stored login state.
        CommonHttpParams httpParams = new CommonHttpParams();
        httpParams.put("uid", String.valueOf(uid));
        httpParams.put("token", token);
        PostRequest postRequest = EasyHttp.post(UrlManager.initializeUser.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<UserInfoBean>, UserInfoBean>(UserInfoBean.class) {
                });
    }

    //更新用户信息,type为avatar时上传头像文件
    public static Observable<UserInfoBean> updateUserInfo(String type, String change) {
        // Uses the passport base URL but the no-argument PassportHttpParams constructor and no t
        // field, unlike the other passport calls.
        PassportHttpParams httpParams = new PassportHttpParams();
        // Both of these checks read the same login state, so when no user is logged in neither uid
        // nor token is sent.
        if (UserInfoManager.isLogin()) {
            httpParams.put("uid", String.valueOf(UserInfoManager.getUserLogin().getUid()));
        }
        if (UserInfoManager.isLogin()) {
            httpParams.put("token", String.valueOf(UserInfoManager.getUserLogin().getToken()));
        }
        httpParams.put("type", type);
        // type must not be null, because equals is called on it. For "avatar", change is read as a
        // local file path; the File is uploaded under the key avatar with change also given as its
        // name, and the progress callback ignores every update.
        if (type.equals("avatar")) {
            UIProgressResponseCallBack progressResponseCallBack = new UIProgressResponseCallBack() {
                @Override
                public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                }
            };
            File file = new File(change);
            httpParams.put("avatar", file, change, progressResponseCallBack);
        } else {
            // For any other type, the key is the type itself; for example, type "nickname" with
            // change "Reader" sends nickname=Reader.
            httpParams.put(type, change);
        }
        PostRequest postRequest = EasyHttp.post(UrlManager.updateUserInfo.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<UserInfoBean>, UserInfoBean>(UserInfoBean.class) {
                });
    }

    //发送反馈意见
    public static Observable<BaseBean> addOpinion(String content) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // Sends only content and adds no uid of its own.
        httpParams.put("content", content);
        PostRequest postRequest = EasyHttp.post(UrlManager.addOpinion.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BaseBean>, BaseBean>(BaseBean.class) {
                });
    }

    //获取书签列表
    public static Observable<BookMarkResultBean> getUserBookmarkList(int page, int pageSize) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // Uses the same p and limit paging as getRechargeBill, but adds no uid field here.
        httpParams.put("p", String.valueOf(page));
        httpParams.put("limit", String.valueOf(pageSize));
        PostRequest postRequest = EasyHttp.post(UrlManager.getUserBookmarkList.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BookMarkResultBean>, BookMarkResultBean>(
                        BookMarkResultBean.class) {
                });
    }

    //删除单条书签记录
    public static Observable<BaseBean> delSingleBookmark(long id) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // Deletes by bookmark id alone; deleteBookMark posts to a different path and adds uid when
        // a user is logged in.
        httpParams.put("id", String.valueOf(id));
        PostRequest postRequest = EasyHttp.post(UrlManager.delSingleBookmark.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BaseBean>, BaseBean>(BaseBean.class) {
                });
    }

    //更改密码
    public static Observable<UserInfoBean> editPassword(String password, String newPassword, String confirmPassword) {
        // Whole seconds since the epoch by integer division; for example, 12,345,678 ms gives
        // 12,345.
        long t = System.currentTimeMillis() / 1000;
        PassportHttpParams httpParams = new PassportHttpParams(t);
        // Needs a logged-in user, because uid and token are read straight from getUserLogin.
        UserInfoBean loginInfo = UserInfoManager.getUserLogin();
        httpParams.put("uid", String.valueOf(loginInfo.getUid()));
        httpParams.put("token", loginInfo.getToken());
        httpParams.put("password", password);
        httpParams.put("new_password", newPassword);
        httpParams.put("confirm_new_password", confirmPassword);
        // Here t is computed locally instead of being passed in, yet it still goes both to the
        // constructor and to this field.
        httpParams.put("t", String.valueOf(t));
        PostRequest postRequest = EasyHttp.post(UrlManager.editPassword.getValue());
        return postRequest
                .baseUrl(passportBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<UserInfoBean>, UserInfoBean>(UserInfoBean.class) {
                });
    }

    //获取已购列表
    public static Observable<BuyBookListResultBean> buyBooklist(int p, int pageSize) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // p and pageSize are sent as p and limit, with no validation.
        httpParams.put("p", String.valueOf(p));
        httpParams.put("limit", String.valueOf(pageSize));
        PostRequest postRequest = EasyHttp.post(UrlManager.buyBooklist.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BuyBookListResultBean>, BuyBookListResultBean>(
                        BuyBookListResultBean.class) {
                });
    }

    //获取阅读记录
    public static Observable<RecentReadListResultBean> getReadRecordList(String data) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // data is forwarded as an opaque string, as in getBookShelf.
        httpParams.put("data", data);
        PostRequest postRequest = EasyHttp.post(UrlManager.getReadRecordList.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<RecentReadListResultBean>, RecentReadListResultBean>(
                        RecentReadListResultBean.class) {
                });
    }

    //删除单条阅读记录
    public static Observable<BaseBean> delSingleReadRecord(String bookid) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // bookid arrives as a String and is sent unchanged, unlike the long book ids used
        // elsewhere.
        httpParams.put("book_id", bookid);
        PostRequest postRequest = EasyHttp.post(UrlManager.delSingleReadRecord.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<BaseBean>, BaseBean>(BaseBean.class) {
                });
    }

    //服务配置
    public static Observable<ServiceConfig> initServiceConfig() {
        // Carries no fields beyond those CommonHttpParams supplies; activityIndex below does the
        // same.
        CommonHttpParams httpParams = new CommonHttpParams();
        PostRequest postRequest = EasyHttp.post(UrlManager.initServiceConfig.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<ServiceConfig>, ServiceConfig>(ServiceConfig.class) {
                });
    }

    //获取活动首页
    public static Observable<ActivityDetailResultBean> activityIndex() {
        CommonHttpParams httpParams = new CommonHttpParams();
        PostRequest postRequest = EasyHttp.post(UrlManager.activityIndex.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<ActivityDetailResultBean>, ActivityDetailResultBean>(
                        ActivityDetailResultBean.class) {
                });
    }

    //获取活动详情
    public static Observable<ActivityDetailResultBean> activityInfo(int click,long activityId) {
        CommonHttpParams httpParams = new CommonHttpParams();
        // click is sent as its decimal value next to activity_id; this call and activityIndex both
        // parse their reply as ActivityDetailResultBean.
        httpParams.put("click", String.valueOf(click));
        httpParams.put("activity_id", String.valueOf(activityId));
        PostRequest postRequest = EasyHttp.post(UrlManager.activityInfo.getValue());
        return postRequest
                .baseUrl(serverBaseUrl())
                .params(httpParams)
                .execute(new CallClazzProxy<BaseResultBean<ActivityDetailResultBean>, ActivityDetailResultBean>(
                        ActivityDetailResultBean.class) {
                });
    }

}
