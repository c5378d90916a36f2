/*
 * Holds one purchased book's id, cover, title, author and description, readable only through
 * getters, and flattens them into a Parcel so the entry can be passed between screens. CREATOR
 * rebuilds an entry through the Parcel constructor, which must read the five values in the order
 * writeToParcel writes them.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已购书籍: one entry of buyBooklist.
 */
public class BuyBookBean implements Parcelable {

    /**
     * A boxed Long, so a missing id stays null instead of becoming 0; that is why it goes through
     * writeValue rather than writeLong.
     */
    private Long book_id;
    private String cover;
    private String book_name;
    private String author_name;
    private String description;

    public BuyBookBean() {
    }

    public Long getBook_id() {
        return book_id;
    }

    public String getCover() {
        return cover;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip; the
        // constructor's readValue is the matching read.
        dest.writeValue(this.book_id);
        dest.writeString(this.cover);
        dest.writeString(this.book_name);
        dest.writeString(this.author_name);
        dest.writeString(this.description);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected BuyBookBean(Parcel in) {
        this.book_id = (Long) in.readValue(Long.class.getClassLoader());
        this.cover = in.readString();
        this.book_name = in.readString();
        this.author_name = in.readString();
        this.description = in.readString();
    }

    public static final Creator<BuyBookBean> CREATOR = new Creator<BuyBookBean>() {
        @Override
        public BuyBookBean createFromParcel(Parcel source) {
            return new BuyBookBean(source);
        }

        @Override
        public BuyBookBean[] newArray(int size) {
            return new BuyBookBean[size];
        }
    };
}
