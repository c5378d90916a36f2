/*
 * Holds the three values of a QQ Wallet order (prepay id, nonce and merchant id), readable only
 * through getters, and carries them through a Parcel. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the strings in the same order they are written.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QQ钱包下单信息 (qq_pay_code_sdk_info).
 */
public class PaymentBeanTencent implements Parcelable {

    private String prepay_id;
    private String nonce_str;
    private String mch_id;

    public PaymentBeanTencent() {
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getMch_id() {
        return mch_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so a change of order here or in the reading constructor
        // would not fail; it would silently swap fields.
        dest.writeString(this.prepay_id);
        dest.writeString(this.nonce_str);
        dest.writeString(this.mch_id);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected PaymentBeanTencent(Parcel in) {
        this.prepay_id = in.readString();
        this.nonce_str = in.readString();
        this.mch_id = in.readString();
    }

    public static final Creator<PaymentBeanTencent> CREATOR = new Creator<PaymentBeanTencent>() {
        @Override
        public PaymentBeanTencent createFromParcel(Parcel source) {
            return new PaymentBeanTencent(source);
        }

        @Override
        public PaymentBeanTencent[] newArray(int size) {
            return new PaymentBeanTencent[size];
        }
    };
}
