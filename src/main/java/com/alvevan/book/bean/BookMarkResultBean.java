/*
 * Carries one page of bookmark results, the BookMarkBean list plus its PageBean, and parcels them
 * with the list first and the page second.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookMarkResultBean implements Parcelable {
    private List<BookMarkBean> list;
    private PageBean page;

    /**
     * Reads the list and then the page, matching writeToParcel's order; PageBean's class loader is
     * used to find its CREATOR.
     */
    protected BookMarkResultBean(Parcel in) {
        list = in.createTypedArrayList(BookMarkBean.CREATOR);
        page = in.readParcelable(PageBean.class.getClassLoader());
    }

    public static final Creator<BookMarkResultBean> CREATOR = new Creator<BookMarkResultBean>() {
        @Override
        public BookMarkResultBean createFromParcel(Parcel in) {
            return new BookMarkResultBean(in);
        }

        @Override
        public BookMarkResultBean[] newArray(int size) {
            return new BookMarkResultBean[size];
        }
    };

    public List<BookMarkBean> getList() {
        return list;
    }

    public void setList(List<BookMarkBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each BookMarkBean through that bean's own writeToParcel.
        dest.writeTypedList(list);
        dest.writeParcelable(page, flags);
    }
}
