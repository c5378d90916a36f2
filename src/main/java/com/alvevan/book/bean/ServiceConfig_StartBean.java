/*
 * Holds the splash entry, an image URL and a content string, readable only through getters. Both
 * values go into a Parcel in a fixed order, and the Parcel constructor reads them back in that
 * order for CREATOR.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动页广告: img_url is the splash image (empty means none), content the id of the book it opens.
 */
public class ServiceConfig_StartBean implements Parcelable {

    private String img_url;
    /**
     * Kept as text even though it names a book id, so a caller that needs a number must parse it
     * and handle text that is not numeric.
     */
    private String content;

    public ServiceConfig_StartBean() {
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img_url);
        dest.writeString(this.content);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected ServiceConfig_StartBean(Parcel in) {
        this.img_url = in.readString();
        this.content = in.readString();
    }

    public static final Creator<ServiceConfig_StartBean> CREATOR = new Creator<ServiceConfig_StartBean>() {
        @Override
        public ServiceConfig_StartBean createFromParcel(Parcel source) {
            return new ServiceConfig_StartBean(source);
        }

        @Override
        public ServiceConfig_StartBean[] newArray(int size) {
            return new ServiceConfig_StartBean[size];
        }
    };
}
