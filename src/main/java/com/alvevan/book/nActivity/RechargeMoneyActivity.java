/*
 * Shows the user's coin balance and a grid of recharge amounts, and turns a chosen amount and
 * payment channel into a payment through the Alipay, WeChat or QQ wallet SDKs. bindView asks the
 * presenter for the amount list, and the view callbacks pushRechargeConfig and pushUserInfo fill
 * the screen. Tapping a grid cell opens RechargePaymentPopup. Its recharge callback checks the
 * chosen client app and then asks the presenter for an order. The order comes back in
 * pushChannelOrder, which picks the SDK by which payment info field is set. A
 * WxPayResultBroadcastReceiver is registered in initData and unregistered in onDestroy.
 */
package com.alvevan.book.nActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.alvevan.book.PaymentManager;
import com.alvevan.book.R;
import com.alvevan.book.adapter.RechargeMoneyValueAdapter;
import com.alvevan.book.base.IBaseActivity;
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
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.nPresenter.RechargeMoneyPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.RechargeMoneyPresenterImpl;
import com.alvevan.book.nView.RechargeMoneyView;
import com.alvevan.book.wxapi.WxPayResultBroadcastReceiver;

import java.util.List;
import java.util.Map;

public class RechargeMoneyActivity extends IBaseActivity<RechargeMoneyPresenter> implements RechargeMoneyView {

    private static final String TAG = "RechargeMoney_Activity";
    /**
     * Anchor view that the payment popup is shown centred over.
     */
    private LinearLayout rechargeContainer;

    private NestedScrollView mNestedScrollView;
    private CommonNavigationBar mCommonNavigationBar;
    private ErrorView showTipsView;

    private TextView meMoneyValue;

    private RecyclerView rechargeMoneyValue;
    private RechargeMoneyValueAdapter moneyValueAdapter;
    private TextView contact;
    private RechargePaymentPopup mRechargePaymentPopup;

    /**
     * Opens the payment popup for the tapped amount; the popup is built in initData, so while it
     * is still null a click does nothing.
     */
    private RecyclerBaseAdapter.OnItemClickListener moneyValueItemListener = new RecyclerBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Log.d(TAG, "onItemClick: position = " + position);
            // Position 0 holds the blank RechargeMoneyConfig that pushRechargeConfig inserts and
            // that spans the whole row, so it is not a selectable amount.
            if (position == 0)return;
            RechargeMoneyConfig item = (RechargeMoneyConfig) moneyValueAdapter.getItem(position);
            if (mRechargePaymentPopup != null) {
                mRechargePaymentPopup.setRechargeMoneyConfig(item);
                mRechargePaymentPopup.showAtLocation(rechargeContainer, Gravity.CENTER, 0, 0);
            }
        }
    };

    /**
     * Shared by both ends of the navigation bar: back closes the screen, and the right text, wired
     * in pushUserInfo, opens the bill screen with a fade.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_bar_back:
                    finish();
                    break;
                case R.id.common_bar_right_text:
                    Intent intent = new Intent(RechargeMoneyActivity.this, RechargeBillActivity.class);
                    startActivityByAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
        }
    };
    /**
     * WeChat API created in initData; the recharge callback re-creates it only if it is still
     * null.
     */
    private IWXAPI iwxapi = null;
    /**
     * QQ wallet API, created the first time the Tentent channel is chosen; pushChannelOrder needs
     * it to execute a QQ order.
     */
    private IOpenApi tencentQianbaoApi;
    private WxPayResultBroadcastReceiver receiver;

    /**
     * Handles Alipay results posted with what == 11 and a Map of result fields as obj; other
     * messages are dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 11) return;
            PaymentAlipayPayResult payResult = new PaymentAlipayPayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            Log.d(TAG, "handleMessage: resultInfo = " + resultInfo);
            String resultStatus = payResult.getResultStatus();
            // Only status "9000" counts as success: a user_info_change event with the COIN flag is
            // posted on RxBus so subscribers learn the balance changed, and the popup is closed.
            // Any other status shows the failure toast and leaves the popup open.
            if (TextUtils.equals(resultStatus, "9000")) {
                showToast("支付成功");
                RxBus.get().post("user_info_change", RxBusFlag.AccountInfoChangeFlag.COIN);
                if (mRechargePaymentPopup != null && mRechargePaymentPopup.isShowing()) {
                    mRechargePaymentPopup.dismiss();
                }
            } else {
                showToast("支付失败，01");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so destruction still completes.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_recharge_money);
    }

    @Override
    protected RechargeMoneyPresenter initInjector() {
        return new RechargeMoneyPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        // pushChannelOrder sends WeChat pay requests through this instance, created with the
        // recharge app id.
        iwxapi = WXAPIFactory.createWXAPI(this, ConfigConstants.WechatKey.RECHARGE_WECHAT_APPID);
        receiver = new WxPayResultBroadcastReceiver();
        //创建一个IntentFilter对象
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only gets broadcasts with this custom action; the priority only matters for
        // ordered broadcasts.
        intentFilter.addAction("com.alvevan.book.ACTIONS_PAYMENT_LISTENER");
        //注册广播
        intentFilter.setPriority(15);
        registerReceiver(receiver, intentFilter);

        // The popup reports the chosen amount and channel. For WeChat and QQ, a failed client
        // check returns with a toast, so no order is requested. Channels without a case go
        // straight to the presenter.
        mRechargePaymentPopup = new RechargePaymentPopup(this, R.layout.view_recharge_payment_popup, new RechargePaymentPopup.PaymentListener() {
            @Override
            public void recharge(RechargeMoneyConfig moneyConfig, PaymentChannel paymentChannel) {
                String openId = null;
                Log.d(TAG, "recharge: moneyConfig = " + moneyConfig.getAmount_id() + " paymentChannel =  " + paymentChannel.getChannelCode());
                switch (paymentChannel) {
                    case WeChat:
                        // 初始化wxapi对象
                        if (iwxapi == null) {
                            iwxapi = WXAPIFactory.createWXAPI(RechargeMoneyActivity.this, null);
                        }
                        // The app id is registered before the install and API-support checks run.
                        iwxapi.registerApp(ConfigConstants.WechatKey.RECHARGE_WECHAT_APPID);
                        //判断是否安装了微信客户端
                        if (!iwxapi.isWXAppInstalled()) {
                            showToast("微信未安装 !");
                            return;
                        } else if (!iwxapi.isWXAppSupportAPI()) {
                            showToast("微信版本过低!");
                            return;
                        }
                        break;
                    case Tentent:
                        if (tencentQianbaoApi == null) {
                            tencentQianbaoApi = OpenApiFactory.getInstance(RechargeMoneyActivity.this, ConfigConstants.TencentKey.RECHARGE_TENCENT_APPID);
                        }
                        // 判断是否装有手机QQ
                        if (!tencentQianbaoApi.isMobileQQInstalled()) {
                            showToast("未安装腾讯QQ !");
                            return;
                        } else if (!tencentQianbaoApi.isMobileQQSupportApi("pay")) {
                            showToast("QQ 版本过低,升级后再试!");
                            return;
                        } else if (!PaymentManager.isTencentAvailable(RechargeMoneyActivity.this)) {
                            showToast("未安装腾讯QQ !");
                            return;
                        }
                        break;
                }
                // openId is never assigned in this method, so the presenter receives null here.
                mPresenter.putRechargeMoney(moneyConfig.getAmount_id(), paymentChannel.getChannelCode(), openId);
            }
        });
    }

    @Override
    protected void bindView() {
        super.bindView();
        rechargeContainer = (LinearLayout) findViewById(R.id.recharge_payment_popup_view);

        mCommonNavigationBar = (CommonNavigationBar) findViewById(R.id.common_navigation_bar);
        showTipsView = (ErrorView) findViewById(R.id.show_view_tips);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.recharge_money_scroll_view);

        meMoneyValue = (TextView) findViewById(R.id.me_money_value);

        contact = (TextView) findViewById(R.id.contact);

        rechargeMoneyValue = (RecyclerView) findViewById(R.id.recharge_money_value);
        moneyValueAdapter = new RechargeMoneyValueAdapter(this);

        // The amount list arrives later in pushRechargeConfig, which fills the moneyValueAdapter
        // created just above.
        mPresenter.getRechargeConfig();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        mCommonNavigationBar.setmCommonBarBackListener(buttonClickListener);

        // Three columns with vertical scrolling turned off, so the outer NestedScrollView scrolls
        // the page instead of the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The placeholder at position 0 takes all 3 spans and every amount takes 1. For
                // example, 6 amounts make 7 items: one full-width row, then two rows of three.
                return position == 0 ? 3 : 1;
            }
        });
        rechargeMoneyValue.setLayoutManager(manager);
        rechargeMoneyValue.setNestedScrollingEnabled(false);

        moneyValueAdapter.setOnItemClickListener(moneyValueItemListener);
        rechargeMoneyValue.setAdapter(moneyValueAdapter);
    }

    @Override
    public void pushUserInfo() {
        // The bill entry on the right of the bar is labelled and wired only once user info
        // arrives.
        mCommonNavigationBar.setmCommonBarRightTextText(R.string.bill);
        mCommonNavigationBar.setmCommonBarRightTextListener(buttonClickListener);
        meMoneyValue.setText(String.valueOf(mPresenter.currentUserInfo().getKcoin()));
    }

    @Override
    public void pushRechargeConfig() {
        // Nothing is shown for a null or empty list. Otherwise a blank config goes in at index 0
        // of the returned list, which shifts every amount up by one position.
        if (mPresenter.currentMoneyConfig() == null || mPresenter.currentMoneyConfig().isEmpty())
            return;
        List<RechargeMoneyConfig> moneyConfigs = mPresenter.currentMoneyConfig();
        moneyConfigs.add(0, new RechargeMoneyConfig());
        moneyValueAdapter.setData(moneyConfigs);
    }

    @Override
    public void pushChannelOrder(PaymentRequest paymentRequest) {
        if (showTipsView != null) {
            showTipsView.setVisibility(View.GONE);
        }

        // One SDK is used per order, checked in the order Alipay, WeChat, QQ; the first non-null
        // info field wins, and if all three are null nothing happens.
        if (paymentRequest.getAli_pay_sdk_info() != null) {
            PaymentBeanAlipay aliPaymentInfo = paymentRequest.getAli_pay_sdk_info();
            // An empty link string stops the Alipay path with a toast; otherwise the result comes
            // back on paymentHandler.
            if (StringUtils.isEmpty(aliPaymentInfo.getLinkString())) {
                showToast("参数丢失");
                return;
            }
            Log.d(TAG, "pushChannelOrder: " + aliPaymentInfo.getLinkString());
            PaymentManager.openAli(RechargeMoneyActivity.this, aliPaymentInfo.getLinkString(), paymentHandler);
        } else if (paymentRequest.getWx_pay_info() != null) {
            PaymentBeanWeChat wechatPaymentInfo = paymentRequest.getWx_pay_info();
            // Any exception while filling or sending the PayReq is caught and reported as a toast
            // rather than ending the activity.
            try {
                Log.d(TAG, "pushChannelOrder: = " + wechatPaymentInfo.toString());
                PayReq req = new PayReq();
                req.appId = wechatPaymentInfo.getAppid();
                req.partnerId = wechatPaymentInfo.getPartnerid();
                req.prepayId = wechatPaymentInfo.getPrepayid();
                req.nonceStr = wechatPaymentInfo.getNoncestr();
                req.timeStamp = String.valueOf(wechatPaymentInfo.getTimestamp());
                req.packageValue = wechatPaymentInfo.getPackages();
                req.sign = wechatPaymentInfo.getSign();
                iwxapi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("微信支付 wrong");
            }
        } else if (paymentRequest.getQq_pay_code_sdk_info() != null) {
            PaymentBeanTencent tencentPaymentInfo = paymentRequest.getQq_pay_code_sdk_info();
            PaymentManager.openTencent(tencentPaymentInfo, new PaymentManager.TencentOrderListener() {
                @Override
                public void SignWrong() {
                    showToast("QQ钱包签名错误");
                }

                @Override
                public void OrderListener(PayApi payApi) {
                    if (tencentQianbaoApi != null) {
                        tencentQianbaoApi.execApi(payApi);
                    } else {
                        showToast("QQ钱包生成订单错误");
                    }
                }
            });
        }
    }

    @Override
    public void done() {
        // Loading finished: reveal the content and hide the tips view, with null checks for views
        // that are not bound.
        if (mNestedScrollView != null) {
            mNestedScrollView.setVisibility(View.VISIBLE);
        }

        if (showTipsView != null) {
            showTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void wrong(WrongCategory wrong) {
        // Shows the error view for the given category; its retry click requests the amount list
        // again.
        showTipsView.wrongShow(this, wrong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getRechargeConfig();
            }
        });
    }

    @Override
    public void userLoginSuccess() {
        // Refreshes the balance from UserInfoManager after login; it is skipped if the view is not
        // bound yet or no user is logged in.
        if(meMoneyValue!= null){
            if(UserInfoManager.isLogin()) {
                meMoneyValue.setText(String.valueOf(UserInfoManager.getUserLogin().getKcoin()));
            }
        }
    }
}
