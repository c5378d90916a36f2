/*
 * Carries a list of RechargeBillBean objects as one Parcelable, writing it with writeTypedList and
 * rebuilding it with createTypedArrayList and RechargeBillBean.CREATOR, so that class must provide
 * a CREATOR that matches its own writeToParcel.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 与后台交互
 */

public class RechargeBillRequest implements Parcelable {

    private List<RechargeBillBean> list;

    public List<RechargeBillBean> getList() {
        return list;
    }

    public void setList(List<RechargeBillBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public RechargeBillRequest() {
    }

    protected RechargeBillRequest(Parcel in) {
        // A null list written by writeTypedList comes back as null here, not as an empty list, so
        // callers of getList must handle null.
        this.list = in.createTypedArrayList(RechargeBillBean.CREATOR);
    }

    public static final Creator<RechargeBillRequest> CREATOR = new Creator<RechargeBillRequest>() {
        @Override
        public RechargeBillRequest createFromParcel(Parcel source) {
            return new RechargeBillRequest(source);
        }

        @Override
        public RechargeBillRequest[] newArray(int size) {
            return new RechargeBillRequest[size];
        }
    };
}
