/*
 * Wraps a list of RecentReadListBean entries together with an operate_time value and passes both
 * through a Parcel. The list is written first with writeTypedList and the long after it, and
 * CREATOR reads them back in that order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 最近阅读的书籍集合
 */
public class RecentReadListResultBean implements Parcelable {
    private List<RecentReadListBean> list;
    private long operate_time;

    public long getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(long operate_time) {
        this.operate_time = operate_time;
    }

    public List<RecentReadListBean> getList() {
        return list;
    }

    public void setList(List<RecentReadListBean> list) {
        this.list = list;
    }

    public RecentReadListResultBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list and null elements, and createTypedArrayList with
        // RecentReadListBean.CREATOR turns them back into null, so a missing list survives the
        // round trip; each element is flattened by its own writeToParcel.
        dest.writeTypedList(this.list);
        dest.writeLong(this.operate_time);
    }

    protected RecentReadListResultBean(Parcel in) {
        this.list = in.createTypedArrayList(RecentReadListBean.CREATOR);
        this.operate_time = in.readLong();
    }

    public static final Creator<RecentReadListResultBean> CREATOR = new Creator<RecentReadListResultBean>() {
        @Override
        public RecentReadListResultBean createFromParcel(Parcel source) {
            return new RecentReadListResultBean(source);
        }

        @Override
        public RecentReadListResultBean[] newArray(int size) {
            return new RecentReadListResultBean[size];
        }
    };
}
