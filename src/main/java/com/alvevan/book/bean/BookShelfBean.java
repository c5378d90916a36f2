/*
 * Describes one book on the shelf: its id, a source tag, the last read time, the collection value
 * and the chapter id last read. It has a no-arg constructor, an all-fields constructor, getters
 * and setters, a protected clone and Parcel support. The Parcel constructor must read the five
 * fields in the order writeToParcel writes them.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookShelfBean implements Parcelable, Cloneable {

    private Long book_id;//书ID
    /**
     * The default only survives the no-arg constructor. The all-fields and Parcel constructors
     * overwrite it, and a null tag passed in stays null.
     */
    private String tag = "local_novel";//来源，默认本地（local_novel）

    protected BookShelfBean(Parcel in) {
        // Reads book_id, tag, lastReadTime, collection and readerChapterID in the write order. The
        // Long fields go through readValue, so a null written by writeValue comes back as null.
        book_id = (Long) in.readValue(Long.class.getClassLoader());
        tag = in.readString();
        lastReadTime = (Long) in.readValue(Long.class.getClassLoader());
        collection = (Long) in.readValue(Long.class.getClassLoader());
        readerChapterID = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(book_id);
        // writeString accepts null, so a tag set to null survives a round trip.
        dest.writeString(tag);
        dest.writeValue(lastReadTime);
        dest.writeValue(collection);
        dest.writeValue(readerChapterID);
    }

    public static final Creator<BookShelfBean> CREATOR = new Creator<BookShelfBean>() {
        @Override
        public BookShelfBean createFromParcel(Parcel in) {
            return new BookShelfBean(in);
        }

        @Override
        public BookShelfBean[] newArray(int size) {
            return new BookShelfBean[size];
        }
    };

    public BookShelfBean() {
    }

    /**
     * These are declared after the constructors but, like all instance fields, exist before any
     * constructor body runs. They have no initializers, so they start as null.
     */
    private Long lastReadTime;//最近阅读时间
    private Long collection;//收藏
    private Long readerChapterID;//最近阅读章ID

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // clone is protected here, so only this class, its package and its subclasses can call it.
        // The copy gets the same five field values.
        BookShelfBean shelfBean = (BookShelfBean) super.clone();
        shelfBean.book_id = this.book_id;
        shelfBean.tag = this.tag;
        shelfBean.lastReadTime = this.lastReadTime;
        shelfBean.collection = this.collection;
        shelfBean.readerChapterID = this.readerChapterID;
        return shelfBean;
    }

    /**
     * All five values are taken as given, with no null checks.
     */
    public BookShelfBean(Long book_id, String tag, Long lastReadTime, Long collection, Long readerChapterID) {
        this.book_id = book_id;
        this.tag = tag;
        this.lastReadTime = lastReadTime;
        this.collection = collection;
        this.readerChapterID = readerChapterID;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(Long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public Long getCollection() {
        return collection;
    }

    public void setCollection(Long collection) {
        this.collection = collection;
    }

    public Long getReaderChapterID() {
        return readerChapterID;
    }

    public void setReaderChapterID(Long readerChapterID) {
        this.readerChapterID = readerChapterID;
    }
}
