/*
 * Describes one guide item whose picture comes either from a drawable int or from a cover URL
 * string, with coverType telling which. The int constructor sets type 1 and the String constructor
 * sets type 2. The no-arg and Parcel constructors leave the choice to the setters or to the
 * parceled value.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideItem implements Parcelable{

    /**
     * Neither constructor assigns this. It is set only through its setter or a Parcel, so it
     * starts at 0.
     */
    private int guide_id;

    /**
     * Set by the int constructor and used with coverType IMAGE_DRAWABLE. For items built from a
     * String it stays 0.
     */
    private int imageDrawable;

    /**
     * Set by the String constructor. It stays null for items built from an int.
     */
    private String coverUrl;

    private int coverType;

    /**
     * These constants are private. Outside this class only the ints 1 and 2 returned by
     * getCoverType are visible.
     */
    private static final int IMAGE_DRAWABLE = 1;
    private static final int COVER_URL = 2;

    public GuideItem(int imageDrawable){
        this.imageDrawable = imageDrawable;
        this.coverType = IMAGE_DRAWABLE;
    }

    public GuideItem(String coverUrl){
        this.coverUrl = coverUrl;
        this.coverType = COVER_URL;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are written whatever the type, so an unused cover URL is written as null
        // and an unused drawable as 0.
        dest.writeInt(this.guide_id);
        dest.writeInt(this.imageDrawable);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.coverType);
    }

    /**
     * Leaves coverType at 0, which matches neither constant, until setCoverType is called.
     */
    public GuideItem() {
    }

    protected GuideItem(Parcel in) {
        // Reads the four fields in the same order they are written.
        this.guide_id = in.readInt();
        this.imageDrawable = in.readInt();
        this.coverUrl = in.readString();
        this.coverType = in.readInt();
    }

    public static final Creator<GuideItem> CREATOR = new Creator<GuideItem>() {
        @Override
        public GuideItem createFromParcel(Parcel source) {
            return new GuideItem(source);
        }

        @Override
        public GuideItem[] newArray(int size) {
            return new GuideItem[size];
        }
    };
}
