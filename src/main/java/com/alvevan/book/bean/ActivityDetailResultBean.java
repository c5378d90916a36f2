/*
 * Parcelable holder that pairs an activity detail with user info; both are carried as nested
 * Parcelables.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动详情
 */
public class ActivityDetailResultBean implements Parcelable {

    private ActivityDetailBean info;
    private UserInfoBean user_info;

    public ActivityDetailBean getInfo() {
        return info;
    }

    public void setInfo(ActivityDetailBean info) {
        this.info = info;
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
        // The write order here must match the read order in the Parcel constructor: info first,
        // then user_info.
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.user_info, flags);
    }

    public ActivityDetailResultBean() {
    }

    protected ActivityDetailResultBean(Parcel in) {
        // Each nested bean is read with its own class's loader, and a null written by
        // writeParcelable comes back as null.
        this.info = in.readParcelable(ActivityDetailBean.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Creator<ActivityDetailResultBean> CREATOR = new Creator<ActivityDetailResultBean>() {
        @Override
        public ActivityDetailResultBean createFromParcel(Parcel source) {
            return new ActivityDetailResultBean(source);
        }

        @Override
        public ActivityDetailResultBean[] newArray(int size) {
            return new ActivityDetailResultBean[size];
        }
    };
}
