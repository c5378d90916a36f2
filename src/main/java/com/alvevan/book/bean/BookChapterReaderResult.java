/*
 * Parcelable wrapper holding one chapter, written and read as a nested Parcelable.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookChapterReaderResult implements Parcelable {

    private BookChapterBean chapter;

    public BookChapterBean getChapter() {
        return chapter;
    }

    public void setChapter(BookChapterBean chapter) {
        this.chapter = chapter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.chapter, flags);
    }

    public BookChapterReaderResult() {
    }

    protected BookChapterReaderResult(Parcel in) {
        // Reads with BookChapterBean's class loader; a chapter written as null comes back null, so
        // callers of getChapter must allow for that.
        this.chapter = in.readParcelable(BookChapterBean.class.getClassLoader());
    }

    public static final Creator<BookChapterReaderResult> CREATOR = new Creator<BookChapterReaderResult>() {
        @Override
        public BookChapterReaderResult createFromParcel(Parcel source) {
            return new BookChapterReaderResult(source);
        }

        @Override
        public BookChapterReaderResult[] newArray(int size) {
            return new BookChapterReaderResult[size];
        }
    };
}
