package com.alvevan.book.constants;

import com.alvevan.book.http.UrlManager;

/**
 * Payment channel codes, payment SDK keys and the cover address rule.
 */
public class ConfigConstants {

    /**
     * payment_type sent to the server with a recharge.
     */
    public static class RechargeChannel {
        public static final int ALIPAY = 1;
        public static final int WECHAT = 2;
        public static final int TENCENT = 3;
    }

    /**
     * Per-deployment keys, placeholders like those in system.Constants.
     */
    public static class WechatKey {
        public static final String RECHARGE_WECHAT_APPID = "YOUR_WECHAT_APPID";
    }

    public static class TencentKey {
        public static final String RECHARGE_TENCENT_APPID = "YOUR_TENCENT_APPID";
        public static final String RECHARGE_TENCENT_APPKEY = "YOUR_TENCENT_APPKEY";
        /**
         * 钱包回调 scheme: qwallet + appid
         */
        public static final String RECHARGE_TENCENT_APPSCHEME = "qwallet" + RECHARGE_TENCENT_APPID;
    }

    /**
     * A cover that is not a full http(s) address is taken relative to the server base.
     */
    public static String coverComplete(String cover) {
        if (cover == null || cover.startsWith("http")) {
            return cover;
        }
        String base = UrlManager.getChannelBaseServer();
        if (base.endsWith("/") && cover.startsWith("/")) {
            return base + cover.substring(1);
        }
        if (!base.endsWith("/") && !cover.startsWith("/")) {
            return base + "/" + cover;
        }
        return base + cover;
    }
}
