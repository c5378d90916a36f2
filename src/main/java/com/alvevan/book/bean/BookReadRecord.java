/*
 * Holds one reading-progress record for a book: ids for the record, user, book and current
 * chapter, a chapter count, the chapter id kept from when the book was first added, the t value
 * and an int step. It is plain mutable state with getters and setters. A clone gives a separate
 * record with the same values. Parcel support lets records be passed between Android components.
 * Writing to and reading from the Parcel must follow the same field order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookReadRecord implements Cloneable, Parcelable {

    /**
     * The boxed Long fields may be null. The Parcel code keeps null by writing them with
     * writeValue rather than writeLong.
     */
    private Long id;//id
    private Long uid;
    private Long book_id;//书ID
    private Long chapter_id;//章节ID
    private Long last_read_few;//最近阅读第几章

    private Long init_chapter_id;//设备第一次添加书时的章节ID
    private Long t;//添加书时间戳
    /**
     * step is a primitive, so it starts at 0. It is parceled with writeInt after the seven Long
     * values.
     */
    private int step;

    public BookReadRecord() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, and the assignments below set the same values.
        // The copy starts equal to this record, and later setter calls on either one do not change
        // the other.
        BookReadRecord record = (BookReadRecord) super.clone();
        record.id = this.id;
        record.book_id = this.book_id;
        record.uid = this.uid;
        record.chapter_id = this.chapter_id;
        record.last_read_few = this.last_read_few;
        record.init_chapter_id = this.init_chapter_id;
        record.t = this.t;
        record.step = this.step;
        return record;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Long getLast_read_few() {
        return last_read_few;
    }

    public void setLast_read_few(Long last_read_few) {
        this.last_read_few = last_read_few;
    }

    public Long getInit_chapter_id() {
        return init_chapter_id;
    }

    public void setInit_chapter_id(Long init_chapter_id) {
        this.init_chapter_id = init_chapter_id;
    }

    public Long getT() {
        return t;
    }

    public void setT(Long t) {
        this.t = t;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, uid, book_id, chapter_id, last_read_few, init_chapter_id, t,
        // step. The Parcel constructor reads in exactly this order, so adding or moving a field
        // means changing both places together.
        dest.writeValue(this.id);
        dest.writeValue(this.uid);
        dest.writeValue(this.book_id);
        dest.writeValue(this.chapter_id);
        dest.writeValue(this.last_read_few);
        dest.writeValue(this.init_chapter_id);
        dest.writeValue(this.t);
        dest.writeInt(this.step);
    }

    protected BookReadRecord(Parcel in) {
        // readValue returns the boxed Long written above, or null when the field was null, so the
        // cast keeps null values intact.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.book_id = (Long) in.readValue(Long.class.getClassLoader());
        this.chapter_id = (Long) in.readValue(Long.class.getClassLoader());
        this.last_read_few = (Long) in.readValue(Long.class.getClassLoader());
        this.init_chapter_id = (Long) in.readValue(Long.class.getClassLoader());
        this.t = (Long) in.readValue(Long.class.getClassLoader());
        this.step = in.readInt();
    }

    /**
     * Parcel uses this static CREATOR to rebuild records. newArray only allocates an array of null
     * slots.
     */
    public static final Parcelable.Creator<BookReadRecord> CREATOR = new Parcelable.Creator<BookReadRecord>() {
        @Override
        public BookReadRecord createFromParcel(Parcel source) {
            return new BookReadRecord(source);
        }

        @Override
        public BookReadRecord[] newArray(int size) {
            return new BookReadRecord[size];
        }
    };
}
