/*
 * Carries the paging position of a list reply and passes between components as a Parcelable
 * written as two ints.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页信息: p is the current page (1 is the first); p >= total_page is the last page.
 */
public class PageBean implements Parcelable {

    private int p;
    private int total_page;

    public PageBean() {
    }

    public int getP() {
        return p;
    }

    public int getTotal_page() {
        return total_page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PageBean(Parcel) reads the ints back in this same order, p then total_page; changing one
        // order without the other swaps the two values.
        dest.writeInt(this.p);
        dest.writeInt(this.total_page);
    }

    protected PageBean(Parcel in) {
        this.p = in.readInt();
        this.total_page = in.readInt();
    }

    public static final Creator<PageBean> CREATOR = new Creator<PageBean>() {
        @Override
        public PageBean createFromParcel(Parcel source) {
            return new PageBean(source);
        }

        @Override
        public PageBean[] newArray(int size) {
            return new PageBean[size];
        }
    };
}
