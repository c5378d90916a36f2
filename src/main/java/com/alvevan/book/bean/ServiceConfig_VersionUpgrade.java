/*
 * Holds one app upgrade record: version number and name, update_version, a url_version string,
 * channel, update_info text, review_version, version_size as text, plus id and ct. It is a plain
 * getter and setter bean that ServiceConfig embeds with writeParcelable. Its writeToParcel and
 * Parcel constructor exchange the ten fields in one fixed order: long, String, int, int, String,
 * int, String, long, String, String.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用的升级bean
 */

public class ServiceConfig_VersionUpgrade implements Parcelable {

    private long id;
    private String new_version_name;
    /**
     * new_version and update_version are ints, while new_version_name, review_version and
     * version_size are kept as Strings, so numeric work on the latter needs parsing by the caller.
     */
    private int new_version;
    private int update_version;
    private String url_version;
    private int channel;
    private String update_info;
    private long ct;
    private String review_version;
    private String version_size;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNew_version_name() {
        return new_version_name;
    }

    public void setNew_version_name(String new_version_name) {
        this.new_version_name = new_version_name;
    }

    public int getNew_version() {
        return new_version;
    }

    public void setNew_version(int new_version) {
        this.new_version = new_version;
    }

    public int getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(int update_version) {
        this.update_version = update_version;
    }

    public String getUrl_version() {
        return url_version;
    }

    public void setUrl_version(String url_version) {
        this.url_version = url_version;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public String getReview_version() {
        return review_version;
    }

    public void setReview_version(String review_version) {
        this.review_version = review_version;
    }

    public String getVersion_size() {
        return version_size;
    }

    public void setVersion_size(String version_size) {
        this.version_size = version_size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the format. Swapping the writes of new_version and update_version without
        // changing the reader would silently swap their values, since both are ints. Swapping an
        // int with a String would misalign every field read after it.
        dest.writeLong(this.id);
        dest.writeString(this.new_version_name);
        dest.writeInt(this.new_version);
        dest.writeInt(this.update_version);
        dest.writeString(this.url_version);
        dest.writeInt(this.channel);
        dest.writeString(this.update_info);
        dest.writeLong(this.ct);
        dest.writeString(this.review_version);
        dest.writeString(this.version_size);
    }

    /**
     * Leaves ints and longs at 0 and Strings at null; writeString and readString carry those null
     * Strings through a round trip unchanged.
     */
    public ServiceConfig_VersionUpgrade() {
    }

    /**
     * Mirrors writeToParcel read by read; CREATOR calls it, including when ServiceConfig's reader
     * calls readParcelable for its version field.
     */
    protected ServiceConfig_VersionUpgrade(Parcel in) {
        this.id = in.readLong();
        this.new_version_name = in.readString();
        this.new_version = in.readInt();
        this.update_version = in.readInt();
        this.url_version = in.readString();
        this.channel = in.readInt();
        this.update_info = in.readString();
        this.ct = in.readLong();
        this.review_version = in.readString();
        this.version_size = in.readString();
    }

    public static final Creator<ServiceConfig_VersionUpgrade> CREATOR = new Creator<ServiceConfig_VersionUpgrade>() {
        @Override
        public ServiceConfig_VersionUpgrade createFromParcel(Parcel source) {
            return new ServiceConfig_VersionUpgrade(source);
        }

        @Override
        public ServiceConfig_VersionUpgrade[] newArray(int size) {
            return new ServiceConfig_VersionUpgrade[size];
        }
    };
}
