/*
 * Shows one promotional activity loaded by its id and lets a logged-in user pay for its offer
 * through a payment popup. The id arrives as a long extra built by createIntent and is read in
 * onCreateActivity. initData asks the presenter for the detail, which answers through
 * activityDetailData or wrong; initData also prepares the WeChat API and registers a broadcast
 * receiver that onDestroy unregisters. Tapping the receive button either opens login or fills the
 * popup with this activity's amount id, price and coins. The popup's channel choice passes install
 * and version checks before putRechargeMoney, and the presenter's order comes back in
 * pushChannelOrder, which launches whichever channel payload is present; Alipay results return on
 * paymentHandler, and a login success reloads the detail.
 */
package com.alvevan.book.nActivity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.ParsingUtils;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.alvevan.book.PaymentManager;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.ActivityDetailBean;
import com.alvevan.book.bean.ActivityDetailResultBean;
import com.alvevan.book.bean.PaymentAlipayPayResult;
import com.alvevan.book.bean.PaymentBeanAlipay;
import com.alvevan.book.bean.PaymentBeanTencent;
import com.alvevan.book.bean.PaymentBeanWeChat;
import com.alvevan.book.bean.PaymentChannel;
import com.alvevan.book.bean.PaymentRequest;
import com.alvevan.book.bean.RechargeMoneyConfig;
import com.alvevan.book.constants.ConfigConstants;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.mPopup.RechargePaymentPopup;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nPresenter.ActivityDetailPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.ActivityDetailPresenterImpl;
import com.alvevan.book.nView.ActivityDetailView;
import com.alvevan.book.wxapi.WxPayResultBroadcastReceiver;

import java.util.Map;

/**
 * 活动详情页
 * 判断登录状态后 弹出 充值支付页面，登录成功后再次请求刷新页面
 */

public class ActivityDetailActivity extends IBaseActivity<ActivityDetailPresenter> implements ActivityDetailView, View.OnClickListener {

    /**
     * Extra key shared by createIntent and onCreateActivity; the value is stored as a long, so a
     * missing extra reads back as 0.
     */
    public  static final String ACTIVITY_ID = "activity_id";
    private CommonNavigationBar mCommonNavigationBar;
    private ImageView           mActivityDetailImg;
    private TextView            mUserCoin;
    private TextView            mBtnReceive;
    private TextView            mBtnCopyWechat;
    private ErrorView           showTipsView;

    /**
     * Flag sent with every detail request; it starts at 1 and activityDetailData sets it to 0 once
     * a detail arrives, so later reloads from retry or login success send 0.
     */
    private int click = 1;
    private long                            activity_id;


    private RechargePaymentPopup mRechargePaymentPopup;
    private LinearLayout         container;
    /**
     * Last loaded detail; null until the first successful response, and onClick opens the popup
     * only after it is set.
     */
    private ActivityDetailBean   activityDetailBean;
    /**
     * Created lazily the first time the QQ channel is chosen in the popup; pushChannelOrder needs
     * it to launch a QQ order and shows an error toast while it is still null.
     */
    private IOpenApi             tencentQianbaoApi;
    private WxPayResultBroadcastReceiver receiver;

    /**
     * Created in initPay, and again in the popup's WeChat branch if it is null, so
     * pushChannelOrder can send the pay request.
     */
    private IWXAPI iwxapi = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initView();
    }

    public static Intent createIntent(Context context, long activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ACTIVITY_ID, activityId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override protected void onCreateActivity() {

        Intent intent = getIntent();
        // Reads 0 when the intent carries no id.
        activity_id = intent.getLongExtra(ACTIVITY_ID, 0);
    }

    @Override protected void initData() {
        super.initData();
        // Issues the detail request before initPay runs; the answer comes back asynchronously to
        // activityDetailData or wrong.
        mPresenter.getActivityDetail(click, activity_id);
        initPay();
    }

    private void initPay() {
        iwxapi = WXAPIFactory.createWXAPI(this, ConfigConstants.WechatKey.RECHARGE_WECHAT_APPID);

        // Registered here and unregistered in onDestroy; it listens for broadcasts with the action
        // added below, at priority 15 among ordered receivers.
        receiver = new WxPayResultBroadcastReceiver();
        //new 一个intentfilter 写入你的Action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvevan.book.ACTIONS_PAYMENT_LISTENER");
        intentFilter.setPriority(15);
        registerReceiver(receiver, intentFilter);
    }

    @Override protected ActivityDetailPresenter initInjector() {

        return new ActivityDetailPresenterImpl();
    }


    @Override public void activityDetailData(ActivityDetailResultBean resultBean) {
        click = 0;
        showTipsView.setVisibility(View.GONE);

        // getInfo may be null; everything below is then skipped, leaving image, coins, button and
        // title as they were.
        activityDetailBean = resultBean.getInfo();

        if (ParsingUtils.isNotEmpty(activityDetailBean)) {
            Glide.with(this).load(activityDetailBean.getActivity_img_url()).into(mActivityDetailImg);

            if (ParsingUtils.isNotEmpty(resultBean.getUser_info())) {
                mUserCoin.setText(getString(R.string.user_coin, resultBean.getUser_info().getKcoin()));
            }

            // Only is_pop 1 gives the red, enabled collect button; any other value, such as 0 or
            // 2, gives the grey, disabled state with the newuser_only_recharge text.
            if (activityDetailBean.getIs_pop() == 1) {
                mBtnReceive.setText(getString(R.string.click_collection));
                mBtnReceive.setBackgroundResource(R.drawable.background_solid_red_r46);
                mBtnReceive.setEnabled(true);
            } else {
                mBtnReceive.setText(getString(R.string.newuser_only_recharge));
                mBtnReceive.setBackgroundResource(R.drawable.background_solid_cccccc_r46);
                mBtnReceive.setEnabled(false);
            }

            // Falls back to a fixed title when the name is null or empty.
            mCommonNavigationBar.setmCommonBarTitleText(!TextUtils.isEmpty(activityDetailBean.getName()) ? activityDetailBean.getName() : "活动页面");
        }
    }

    @Override public void wrong(WrongCategory wrong) {
        // The retry listener reloads with the current click flag, so a retry before any success
        // still sends 1.
        showTipsView.wrongShow(this, wrong, new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPresenter.getActivityDetail(click, activity_id);
            }
        });
    }

    @Override public void pushChannelOrder(PaymentRequest rechargeRequest) {

        // Payloads are tested in the order Alipay, WeChat, QQ; only the first non-null one is
        // used, and if all three are null nothing happens.
        if (rechargeRequest.getAli_pay_sdk_info() != null) {
            PaymentBeanAlipay aliPay = rechargeRequest.getAli_pay_sdk_info();

            // An empty link string stops the flow with a toast before the payment SDK is opened.
            if (StringUtils.isEmpty(aliPay.getLinkString())) {
                showToast("参数丢失");
                return;
            }

            // The Alipay result is delivered later as a message to paymentHandler.
            PaymentManager.openAli(ActivityDetailActivity.this, aliPay.getLinkString(), paymentHandler);
        } else if (rechargeRequest.getWx_pay_info() != null) {

            PaymentBeanWeChat wx_pay_info = rechargeRequest.getWx_pay_info();
            try {
                PayReq req = new PayReq();
                req.appId = wx_pay_info.getAppid();
                req.partnerId = wx_pay_info.getPartnerid();
                req.prepayId = wx_pay_info.getPrepayid();
                req.nonceStr = wx_pay_info.getNoncestr();
                // The request field is a string, so the numeric timestamp is converted.
                req.timeStamp = String.valueOf(wx_pay_info.getTimestamp());
                req.packageValue = wx_pay_info.getPackages();
                req.sign = wx_pay_info.getSign();

                // sendReq only hands the request to the WeChat app; no payment outcome is
                // delivered to this method.
                iwxapi.sendReq(req);

            } catch (Exception e) {
                e.printStackTrace();

                showToast("微信支付 wrong");
            }
        } else if (rechargeRequest.getQq_pay_code_sdk_info() != null) {
            PaymentBeanTencent qq_pay = rechargeRequest.getQq_pay_code_sdk_info();

            PaymentManager.openTencent(qq_pay, new PaymentManager.TencentOrderListener() {
                @Override public void SignWrong() {
                    showToast("QQ钱包签名错误");

                }

                @Override public void OrderListener(PayApi payApi) {

                    // tencentQianbaoApi is set only when the user picked QQ in the popup, so a QQ
                    // order without that step ends in the error toast.
                    if (tencentQianbaoApi != null) {
                        tencentQianbaoApi.execApi(payApi);
                    } else {
                        showToast("QQ钱包生成订单错误");
                    }
                }
            });
        }
    }

    @Override public void userLoginSuccess() {
        if (mPresenter != null) {
            // Reloads so the page reflects the logged-in user's coins and button state; the popup
            // is not reopened.
            mPresenter.getActivityDetail(click, activity_id);
        }
    }

    private void initView() {
        container = (LinearLayout) findViewById(R.id.activity_detail_container);
        mCommonNavigationBar = (CommonNavigationBar) findViewById(R.id.common_navigation_bar);
        mCommonNavigationBar.setmCommonBarBackListener(this);
        mActivityDetailImg = (ImageView) findViewById(R.id.activity_detail_img);
        mUserCoin = (TextView) findViewById(R.id.user_coin);
        mBtnReceive = (TextView) findViewById(R.id.btn_receive);
        mBtnReceive.setOnClickListener(this);
        mBtnCopyWechat = (TextView) findViewById(R.id.btn_copy_wechat);
        mBtnCopyWechat.setOnClickListener(this);
        showTipsView = (ErrorView) findViewById(R.id.show_view_tips);

        // Built once and reused; its callback checks the chosen channel before asking the
        // presenter to create an order.
        mRechargePaymentPopup = new RechargePaymentPopup(this, R.layout.view_recharge_payment_popup, new RechargePaymentPopup.PaymentListener() {
            @Override public void recharge(RechargeMoneyConfig moneyConfig, PaymentChannel paymentChannel) {
                Log.d("", "recharge: moneyConfig = " + moneyConfig.getAmount_id() + " paymentChannel =  " + paymentChannel.getChannelCode());
                // Stays null on every path, so putRechargeMoney always receives null for the open
                // id.
                String mOpenID = null;
                switch (paymentChannel) {
                    case WeChat:
                        //判断是否支持微信支付
                        if (iwxapi == null) {
                            iwxapi = WXAPIFactory.createWXAPI(ActivityDetailActivity.this, ConfigConstants.WechatKey.RECHARGE_WECHAT_APPID);
                        }

                        // registerApp runs on every WeChat selection, before the install and
                        // API-support checks.
                        iwxapi.registerApp(ConfigConstants.WechatKey.RECHARGE_WECHAT_APPID);

                        // Each failed check shows a toast and returns, so no order is requested.
                        if (!iwxapi.isWXAppInstalled()) {
                            showToast("微信未安装 !");
                            return;
                        }
                        if (!iwxapi.isWXAppSupportAPI()) {
                            showToast("微信版本过低!");
                            return;
                        }
                        break;
                    case Tentent:
                        //判断是否支持腾讯支付
                        if (tencentQianbaoApi == null) {
                            tencentQianbaoApi = OpenApiFactory.getInstance(ActivityDetailActivity.this, ConfigConstants.TencentKey.RECHARGE_TENCENT_APPID);
                        }
                        if (!tencentQianbaoApi.isMobileQQInstalled()) {
                            showToast("未安装腾讯QQ !");
                            return;
                        }
                        if (!tencentQianbaoApi.isMobileQQSupportApi("pay")) {
                            showToast("QQ 版本过低,升级后再试!");
                            return;
                        }
                        // A third availability check from PaymentManager; failing it shows the
                        // same not-installed toast as the first check.
                        if (!PaymentManager.isTencentAvailable(ActivityDetailActivity.this)) {
                            showToast("未安装腾讯QQ !");
                            return;
                        }
                        break;
                }
                // Channels without a case in the switch reach this call with no checks.
                mPresenter.putRechargeMoney(activity_id, moneyConfig.getAmount_id(), paymentChannel.getChannelCode(), mOpenID);
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_bar_back:
                finish();
                break;
            case R.id.btn_receive:
                //先判断是否 已登录
                if (!UserInfoManager.isLogin()) {
                    //跳转到登录页面
                    startActivity(new Intent(this, LoginActivity.class));
                    // Returns without opening the popup; once login succeeds, userLoginSuccess
                    // reloads the detail.
                    return;
                }

                // Does nothing until the detail has loaded.
                if (mRechargePaymentPopup != null && activityDetailBean != null) {
                    // The activity's amount_id, rmb and coin are copied into a fresh config, so
                    // the popup's recharge callback receives this activity's amount id.
                    RechargeMoneyConfig rechargeMoneyConfig = new RechargeMoneyConfig();
                    rechargeMoneyConfig.setAmount_id(activityDetailBean.getAmount_id());
                    rechargeMoneyConfig.setRmb(activityDetailBean.getRmb());
                    rechargeMoneyConfig.setKb(activityDetailBean.getCoin());
                    mRechargePaymentPopup.setRechargeMoneyConfig(rechargeMoneyConfig);
                    mRechargePaymentPopup.showAtLocation(container, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.btn_copy_wechat:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    // Copies a fixed text, labelled "wechat", to the clipboard.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("wechat", "示例公众号"));
                }

                // The toast is shown even when the clipboard service is null.
                showToast(getString(R.string.copy_succese));
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws if the receiver is not registered; the empty catch keeps
            // teardown from crashing in that case.
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread; PaymentManager.openAli is given this handler for the Alipay result.
     */
    @SuppressLint("HandlerLeak") private Handler paymentHandler = new Handler() {

        @Override public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 11) {
                // msg.obj must be a Map<String, String>; the unchecked cast otherwise fails with
                // ClassCastException.
                PaymentAlipayPayResult resultObj = new PaymentAlipayPayResult((Map<String, String>) msg.obj);
                resultObj.getResult();// 同步返回需要验证的信息
                String resultStatus = resultObj.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");

                    // On success, posts a coin-change event on RxBus, then closes the popup if it
                    // is still showing.
                    RxBus.get().post("user_info_change", RxBusFlag.AccountInfoChangeFlag.COIN);
                    if (mRechargePaymentPopup != null && mRechargePaymentPopup.isShowing()) {
                        mRechargePaymentPopup.dismiss();
                    }
                } else {
                    showToast("支付失败，01");
                }
            }
        }
    };
}
