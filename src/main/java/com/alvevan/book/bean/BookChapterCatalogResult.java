/*
 * Parcelable wrapper around a list of chapters; when unparceled, BookChapterBean.CREATOR rebuilds
 * each entry.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookChapterCatalogResult implements Parcelable {

    private List<BookChapterBean> chapter_list;

    public List<BookChapterBean> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<BookChapterBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must pair with createTypedArrayList in the Parcel constructor; a null list reads back as
        // null rather than as an empty list.
        dest.writeTypedList(this.chapter_list);
    }

    public BookChapterCatalogResult() {
    }

    protected BookChapterCatalogResult(Parcel in) {
        this.chapter_list = in.createTypedArrayList(BookChapterBean.CREATOR);
    }

    public static final Creator<BookChapterCatalogResult> CREATOR = new Creator<BookChapterCatalogResult>() {
        @Override
        public BookChapterCatalogResult createFromParcel(Parcel source) {
            return new BookChapterCatalogResult(source);
        }

        @Override
        public BookChapterCatalogResult[] newArray(int size) {
            return new BookChapterCatalogResult[size];
        }
    };
}
