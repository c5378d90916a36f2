/*
 * Bundles a BookChapterBean and a UserInfoBean into one object and parcels both as nested
 * Parcelables.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentOrderResult implements Parcelable {

    private BookChapterBean chapter_info;
    private UserInfoBean user_info;

    public BookChapterBean getChapter_info() {
        return chapter_info;
    }

    public void setChapter_info(BookChapterBean chapter_info) {
        this.chapter_info = chapter_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its data, so readParcelable can
        // rebuild it with the matching class loader. A null field comes back as null.
        dest.writeParcelable(this.chapter_info, flags);
        dest.writeParcelable(this.user_info, flags);
    }

    public PaymentOrderResult() {
    }

    protected PaymentOrderResult(Parcel in) {
        // Reads chapter_info before user_info, the order they are written. Each value is rebuilt
        // through its own class's CREATOR.
        this.chapter_info = in.readParcelable(BookChapterBean.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentOrderResult> CREATOR = new Parcelable.Creator<PaymentOrderResult>() {
        @Override
        public PaymentOrderResult createFromParcel(Parcel source) {
            return new PaymentOrderResult(source);
        }

        @Override
        public PaymentOrderResult[] newArray(int size) {
            return new PaymentOrderResult[size];
        }
    };
}
