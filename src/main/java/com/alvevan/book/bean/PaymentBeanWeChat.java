/*
 * Holds the seven values of a WeChat pay request (app id, partner id, prepay id, nonce, timestamp,
 * package and sign), readable only through getters, and carries them through a Parcel. CREATOR
 * rebuilds the bean through the Parcel constructor, which reads the seven strings in write order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单信息 (wx_pay_info): the fields of the WeChat PayReq.
 */
public class PaymentBeanWeChat implements Parcelable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, so the timestamp text passes through exactly as received.
     */
    private String timestamp;
    /**
     * WeChat names this field "package", a Java keyword.
     */
    @SerializedName(value = "packages", alternate = {"package"})
    private String packages;
    private String sign;

    public PaymentBeanWeChat() {
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appid);
        dest.writeString(this.partnerid);
        dest.writeString(this.prepayid);
        dest.writeString(this.noncestr);
        dest.writeString(this.timestamp);
        // Gson fills this field from either the "packages" or the "package" key and writes it back
        // as "packages"; the Parcel knows only the field, which is written sixth and read sixth.
        dest.writeString(this.packages);
        dest.writeString(this.sign);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected PaymentBeanWeChat(Parcel in) {
        // Seven untagged strings, so only their order matches each value to its field.
        this.appid = in.readString();
        this.partnerid = in.readString();
        this.prepayid = in.readString();
        this.noncestr = in.readString();
        this.timestamp = in.readString();
        this.packages = in.readString();
        this.sign = in.readString();
    }

    public static final Creator<PaymentBeanWeChat> CREATOR = new Creator<PaymentBeanWeChat>() {
        @Override
        public PaymentBeanWeChat createFromParcel(Parcel source) {
            return new PaymentBeanWeChat(source);
        }

        @Override
        public PaymentBeanWeChat[] newArray(int size) {
            return new PaymentBeanWeChat[size];
        }
    };
}
