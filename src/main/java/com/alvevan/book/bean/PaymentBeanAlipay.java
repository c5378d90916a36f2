/*
 * Holds one string, LinkString, and can carry it through a Parcel.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentBeanAlipay implements Parcelable{

    /**
     * The field name starts with a capital letter, and the getter and setter keep that spelling.
     * It may be null, which writeString and readString pass through unchanged.
     */
    private String LinkString;

    public String getLinkString() {
        return LinkString;
    }

    public void setLinkString(String LinkString) {
        this.LinkString = LinkString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.LinkString);
    }

    public PaymentBeanAlipay() {
    }

    protected PaymentBeanAlipay(Parcel in) {
        // There is only one field, so the write and read order cannot diverge.
        this.LinkString = in.readString();
    }

    public static final Parcelable.Creator<PaymentBeanAlipay> CREATOR = new Parcelable.Creator<PaymentBeanAlipay>() {
        @Override
        public PaymentBeanAlipay createFromParcel(Parcel source) {
            return new PaymentBeanAlipay(source);
        }

        @Override
        public PaymentBeanAlipay[] newArray(int size) {
            return new PaymentBeanAlipay[size];
        }
    };
}
