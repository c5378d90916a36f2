/*
 * Pairs a tab title with one of the HomeFragmentPage constants and can be parceled. The enum is
 * stored by its ordinal, with -1 standing for no page.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FragmentItem implements Parcelable {

    private String tabName;
    private HomeFragmentPage page;

    public FragmentItem(String tabName, HomeFragmentPage page){
        this.tabName = tabName;
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tabName);
        // For example, shelf is written as 1 and read back as values()[1], which is shelf again. A
        // null page becomes -1. The constant order must be the same when writing and reading.
        dest.writeInt(this.page == null ? -1 : this.page.ordinal());
    }

    protected FragmentItem(Parcel in) {
        this.tabName = in.readString();
        int tmpPage = in.readInt();
        // Any value other than -1 indexes values() directly, so it must be a valid ordinal.
        this.page = tmpPage == -1 ? null : HomeFragmentPage.values()[tmpPage];
    }

    public static final Creator<FragmentItem> CREATOR = new Creator<FragmentItem>() {
        @Override
        public FragmentItem createFromParcel(Parcel source) {
            return new FragmentItem(source);
        }

        @Override
        public FragmentItem[] newArray(int size) {
            return new FragmentItem[size];
        }
    };

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }


    public HomeFragmentPage getPage() {
        return page;
    }

    public void setPage(HomeFragmentPage page) {
        this.page = page;
    }

    /**
     * The order of the constants sets the ordinals used in the Parcel. Inserting a constant before
     * others shifts what existing numbers decode to.
     */
    public enum HomeFragmentPage{
        home, shelf, city, me, login, register;
    }
}
