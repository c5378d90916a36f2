package com.alvevan.book.bean;

import com.alvevan.book.R;
import com.alvevan.book.constants.ConfigConstants;

/**
 * Lists payment channels. Each one has a code from ConfigConstants.RechargeChannel and two int
 * ids, one for an icon and one for a name.
 */
public enum PaymentChannel {

    Alipay(ConfigConstants.RechargeChannel.ALIPAY, R.drawable.icon_alipay, R.string.alipay),
    WeChat(ConfigConstants.RechargeChannel.WECHAT, R.drawable.icon_wechat, R.string.wechat),
    Tentent(ConfigConstants.RechargeChannel.TENCENT,R.drawable.icon_tencent, R.string.tencent);

    private int channelCode;
    private int channelIcon;
    /**
     * channelName holds an int id, not text. getName returns the constant's own name instead.
     */
    private int channelName;

    PaymentChannel(int code, int icon, int name){
        this.channelCode = code;
        this.channelIcon = icon;
        this.channelName = name;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public int getChannelIcon() {
        return channelIcon;
    }

    public int getChannelName() {
        return channelName;
    }

    public String getName() {
        // Returns the declared identifier with its spelling unchanged, for example Tentent for the
        // third constant.
        return name();
    }
}
