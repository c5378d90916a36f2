/*
 * Starts three payment-related flows. The Alipay path runs an auth request on a new background
 * thread and posts the result map to the caller's Handler. The Tencent path fills a PayApi from a
 * server-issued order bean, signs it with HMAC-SHA1 and hands it to a listener once the SDK's
 * parameter check passes. A package scan reports whether either of two QQ client packages is
 * installed.
 */
package com.alvevan.book;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.alvevan.book.bean.PaymentBeanTencent;
import com.alvevan.book.constants.ConfigConstants;

import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 支付类
 */

public class PaymentManager {

    public interface WeChatOrderListener {
        /**
         * 微信调起支付的监听
         *
         * @param mPayReq
         */
        void OrderListener(PayReq mPayReq);

        /**
         * 微信错误信息提示
         *
         * @param msg
         */
        void Wrong(String msg);
    }

    public interface TencentOrderListener {
        /**
         * 腾讯调起支付的信息监听
         *
         * @param mPayApi
         */
        void OrderListener(PayApi mPayApi);

        /**
         * 签名错误
         */
        void SignWrong();
    }

    /**
     * 调取支付宝支付
     *
     * @param context     上下文
     * @param orderString 支付信息,由服务器提供
     * @param handler     handler接受消息
     */
    public static void openAli(Activity context, String orderString, Handler handler) {
        // authV2 blocks until the user finishes, so it must not run on the UI thread. The result
        // reaches the caller only through the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(context);
                Map<String, String> result = alipay.authV2(orderString, true);
                Message msg = new Message();
                // The receiving Handler must check for what == 11 to recognise this result, and it
                // must cast obj back to Map<String, String>.
                msg.what = 11;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // Each call starts a new thread, and nothing joins or cancels it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调取腾讯充值功能
     *
     * @param mPaymentBeanTencent
     * @param tencentOrderListener
     */
    public static void openTencent(PaymentBeanTencent mPaymentBeanTencent, TencentOrderListener tencentOrderListener) {
        PayApi api = new PayApi();
        api.appId = ConfigConstants.TencentKey.RECHARGE_TENCENT_APPID;
        // The prepay id is used for both the serial number and the token id.
        api.serialNumber = mPaymentBeanTencent.getPrepay_id(); //唯一订单
        api.callbackScheme = ConfigConstants.TencentKey.RECHARGE_TENCENT_APPSCHEME; //跳回应用
        api.tokenId = mPaymentBeanTencent.getPrepay_id();
        api.pubAcc = ""; //公众账号
        api.pubAccHint = ""; //公众账号授权信息
        api.nonce = mPaymentBeanTencent.getNonce_str();
        // The timestamp is in seconds, so 12345678 ms becomes 12345 through integer division.
        api.timeStamp = System.currentTimeMillis()/1000;
        api.bargainorId = mPaymentBeanTencent.getMch_id();  //第三方支付授权商户号
        PayApi payApi = null;
        try {
            payApi = signApi(api);
        } catch (Exception e) {
            e.printStackTrace();
            if (tencentOrderListener != null) {
                tencentOrderListener.SignWrong();
            }
        }
        // checkParams is the SDK's validation of the filled request. The listener is told only
        // when it passes, and a failed check reports nothing.
        if (payApi.checkParams()) {
            if (tencentOrderListener != null) {
                tencentOrderListener.OrderListener(payApi);
            }
        }
    }

    /**
     * The signature is an HMAC-SHA1 over a fixed query string built from appId, bargainorId,
     * nonce, an empty pubAcc and tokenId. It is Base64-encoded and written, together with the sig
     * type, into the same PayApi object that is returned.
     */
    private static PayApi signApi(PayApi api) throws Exception {
        String appId = api.appId;
        String bargainorId = api.bargainorId;
        String nonce = api.nonce;
        String tokenId = api.tokenId;
        // The trailing '&' is part of the key bytes, and leaving it out would change every
        // signature.
        String KEY = ConfigConstants.TencentKey.RECHARGE_TENCENT_APPKEY + "&";
        SecretKey secretKey = new SecretKeySpec(KEY.getBytes("UTF-8"), "HmacSHA1");
        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance("HmacSHA1");
        //用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        // Keys appear in alphabetical order, and pubAcc is left empty to match the empty pubAcc
        // set in openTencent. Changing the order or any value changes the signature.
        String signstr = "appId=" + appId + "&bargainorId=" + bargainorId + "&nonce="
                + nonce + "&pubAcc=&tokenId=" + tokenId;
        byte[] rawHmac = mac.doFinal(signstr.getBytes("UTF-8"));

        // NO_WRAP keeps the signature on one line, so no newline ends up inside the sig field.
        String sig = android.util.Base64.encodeToString(rawHmac, android.util.Base64.NO_WRAP);//NO_WRAP 不添加任何换行符
        api.sig = sig;
        api.sigType = "HMAC-SHA1";
        return api;
    }

    /**
     * 是否安装腾讯充值软件
     * @param context
     * @return
     */
    public static boolean isTencentAvailable(Context context) {
        // Goes through every installed package and returns true at the first name that matches
        // either of the two listed names, ignoring case.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(
                0);
        // A null list is treated as no matching package, so the method returns false.
        if (null != packageInfo) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
