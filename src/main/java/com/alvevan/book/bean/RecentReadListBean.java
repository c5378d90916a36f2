/*
 * Holds one recently read book entry: ids of the record, book and last read chapter, a paragraph
 * position, chapter and book names, a cover string, the book's first chapter id, and the fields
 * uid, t and step. Getters and setters fill it, and as a Parcelable, writeToParcel writes all
 * eleven fields in a fixed order that the Parcel constructor, reached through CREATOR, reads back
 * in the same order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最近阅读的书籍
 */
public class RecentReadListBean implements Parcelable {
    private long id;
    private long uid;
    private long book_id;
    private long chapter_id;//阅读记录章节Id
    private long last_read_few;//上次阅读到的段落
    private long t;
    private int step;
    private String chapter_name;//章节名称
    private String cover;
    private String book_name;//书籍名称

    public long getInit_chapter_id() {
        return init_chapter_id;
    }

    public void setInit_chapter_id(long init_chapter_id) {
        this.init_chapter_id = init_chapter_id;
    }

    /**
     * Declared after its accessors but serialized last, after book_name; only its place in the
     * parcel order matters, not its place in the field list.
     */
    private long init_chapter_id;//书籍的第一个章节ID

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public long getLast_read_few() {
        return last_read_few;
    }

    public void setLast_read_few(long last_read_few) {
        this.last_read_few = last_read_few;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }


    /**
     * Lets an instance be built empty and filled through setters; every long and int starts at 0
     * and every String at null.
     */
    public RecentReadListBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: each write needs a matching read at the same
        // position in the Parcel constructor. For example, writing step before t without changing
        // the reader would misalign t, step and every later field.
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeLong(this.book_id);
        dest.writeLong(this.chapter_id);
        dest.writeLong(this.last_read_few);
        dest.writeLong(this.t);
        dest.writeInt(this.step);
        // writeString keeps null, so a null chapter_name, cover or book_name comes back as null
        // rather than as an empty string.
        dest.writeString(this.chapter_name);
        dest.writeString(this.cover);
        dest.writeString(this.book_name);
        dest.writeLong(this.init_chapter_id);
    }

    /**
     * Called from CREATOR.createFromParcel and reads the fields in exactly the order writeToParcel
     * wrote them.
     */
    protected RecentReadListBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.book_id = in.readLong();
        this.chapter_id = in.readLong();
        this.last_read_few = in.readLong();
        this.t = in.readLong();
        this.step = in.readInt();
        this.chapter_name = in.readString();
        this.cover = in.readString();
        this.book_name = in.readString();
        this.init_chapter_id = in.readLong();
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling, and
     * RecentReadListResultBean passes it to createTypedArrayList to rebuild its list.
     */
    public static final Creator<RecentReadListBean> CREATOR = new Creator<RecentReadListBean>() {
        @Override
        public RecentReadListBean createFromParcel(Parcel source) {
            return new RecentReadListBean(source);
        }

        @Override
        public RecentReadListBean[] newArray(int size) {
            return new RecentReadListBean[size];
        }
    };
}
