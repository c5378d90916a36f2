/*
 * Wraps a list of BookInfoBean items with an operate_time long, and can be parceled and printed.
 * The list is written with writeTypedList and rebuilt through BookInfoBean.CREATOR, so element
 * type and order are kept.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookShelfResultBean implements Parcelable{
    private List<BookInfoBean> list;
    private long operate_time;

    @Override
    public String toString() {
        // Builds the text from the list's own toString, so each element prints by its own
        // toString. A null list prints as null.
        return "BookShelfResultBean{" +
                "list=" + list +
                ", operate_time=" + operate_time +
                '}';
    }

    public BookShelfResultBean() {
    }

    public long getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(long operate_time) {
        this.operate_time = operate_time;
    }

    public List<BookInfoBean> getList() {
        return list;
    }

    public void setList(List<BookInfoBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a marker for a null list, and createTypedArrayList then returns
        // null, so null and empty lists stay distinct.
        dest.writeTypedList(this.list);
        dest.writeLong(this.operate_time);
    }

    protected BookShelfResultBean(Parcel in) {
        // The list must be read before operate_time, matching the write order.
        this.list = in.createTypedArrayList(BookInfoBean.CREATOR);
        this.operate_time = in.readLong();
    }

    public static final Parcelable.Creator<BookShelfResultBean> CREATOR = new Parcelable.Creator<BookShelfResultBean>() {
        @Override
        public BookShelfResultBean createFromParcel(Parcel source) {
            return new BookShelfResultBean(source);
        }

        @Override
        public BookShelfResultBean[] newArray(int size) {
            return new BookShelfResultBean[size];
        }
    };
}
