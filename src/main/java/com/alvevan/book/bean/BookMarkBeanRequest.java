/*
 * Wraps a list of BookMarkBean entries so the whole batch can be passed as one Parcelable; the
 * list is written with writeTypedList and rebuilt with BookMarkBean.CREATOR.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookMarkBeanRequest implements Parcelable {
    /**
     * Stays null until setList is called; setList stores the given list itself rather than a copy.
     */
    private List<BookMarkBean> list;

    public List<BookMarkBean> getList() {
        return list;
    }

    public void setList(List<BookMarkBean> list) {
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

    public BookMarkBeanRequest() {
    }

    protected BookMarkBeanRequest(Parcel in) {
        this.list = in.createTypedArrayList(BookMarkBean.CREATOR);
    }

    public static final Parcelable.Creator<BookMarkBeanRequest> CREATOR = new Parcelable.Creator<BookMarkBeanRequest>() {
        @Override
        public BookMarkBeanRequest createFromParcel(Parcel source) {
            return new BookMarkBeanRequest(source);
        }

        @Override
        public BookMarkBeanRequest[] newArray(int size) {
            return new BookMarkBeanRequest[size];
        }
    };
}
