/*
 * Holds one page of bought-book results: a PageBean with paging details and a list of BuyBookBean
 * entries. Both are Parcel-backed. The page goes through writeParcelable and readParcelable, and
 * the entries through a typed list, in that order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BuyBookListResultBean implements Parcelable{

    /**
     * page : {"start":0,"limit":30,"size":30,"total_size":30,"all_page":2,"page":1}
     * buy_list : [{}]
     */

    private PageBean page;
    /**
     * May be null, like the page. No default list is created.
     */
    private List<BuyBookBean> buy_list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<BuyBookBean> getBuy_list() {
        return buy_list;
    }

    public void setBuy_list(List<BuyBookBean> buy_list) {
        this.buy_list = buy_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the page's class name with its data, and readParcelable needs
        // PageBean's class loader to find it again. A null page round-trips as null.
        dest.writeParcelable(this.page, flags);
        dest.writeTypedList(this.buy_list);
    }

    public BuyBookListResultBean() {
    }

    protected BuyBookListResultBean(Parcel in) {
        this.page = in.readParcelable(PageBean.class.getClassLoader());
        // BuyBookBean.CREATOR rebuilds each entry in the order it was written.
        this.buy_list = in.createTypedArrayList(BuyBookBean.CREATOR);
    }

    public static final Parcelable.Creator<BuyBookListResultBean> CREATOR = new Parcelable.Creator<BuyBookListResultBean>() {
        @Override
        public BuyBookListResultBean createFromParcel(Parcel source) {
            return new BuyBookListResultBean(source);
        }

        @Override
        public BuyBookListResultBean[] newArray(int size) {
            return new BuyBookListResultBean[size];
        }
    };
}
