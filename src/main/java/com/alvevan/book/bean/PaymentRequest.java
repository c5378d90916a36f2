/*
 * Groups three optional payloads, one each of PaymentBeanAlipay, PaymentBeanWeChat and
 * PaymentBeanTencent, in one Parcelable. Each field is written with writeParcelable and read back
 * with readParcelable using its own class loader. The order is ali_pay_sdk_info, wx_pay_info,
 * qq_pay_code_sdk_info.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentRequest implements Parcelable{

    /**
     * Nothing here requires exactly one of the three to be set. Any of them may be null, and null
     * values survive a Parcel round trip.
     */
    private PaymentBeanAlipay ali_pay_sdk_info;
    private PaymentBeanWeChat wx_pay_info;
    private PaymentBeanTencent qq_pay_code_sdk_info;

    public PaymentBeanAlipay getAli_pay_sdk_info() {
        return ali_pay_sdk_info;
    }

    public void setAli_pay_sdk_info(PaymentBeanAlipay ali_pay_sdk_info) {
        this.ali_pay_sdk_info = ali_pay_sdk_info;
    }

    public PaymentBeanWeChat getWx_pay_info() {
        return wx_pay_info;
    }

    public void setWx_pay_info(PaymentBeanWeChat wx_pay_info) {
        this.wx_pay_info = wx_pay_info;
    }

    public PaymentBeanTencent getQq_pay_code_sdk_info() {
        return qq_pay_code_sdk_info;
    }

    public void setQq_pay_code_sdk_info(PaymentBeanTencent qq_pay_code_sdk_info) {
        this.qq_pay_code_sdk_info = qq_pay_code_sdk_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these three writes must match the reads in the Parcel constructor.
        dest.writeParcelable(this.ali_pay_sdk_info, flags);
        dest.writeParcelable(this.wx_pay_info, flags);
        dest.writeParcelable(this.qq_pay_code_sdk_info, flags);
    }

    public PaymentRequest() {
    }

    protected PaymentRequest(Parcel in) {
        // Each readParcelable uses the loader of the expected class, so the stored class name can
        // be resolved to that type.
        this.ali_pay_sdk_info = in.readParcelable(PaymentBeanAlipay.class.getClassLoader());
        this.wx_pay_info = in.readParcelable(PaymentBeanWeChat.class.getClassLoader());
        this.qq_pay_code_sdk_info = in.readParcelable(PaymentBeanTencent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentRequest> CREATOR = new Parcelable.Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel source) {
            return new PaymentRequest(source);
        }

        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };
}
