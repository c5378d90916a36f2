/*
 * Holds one reader font entry, compared by name only, and passes between components as a
 * Parcelable that writes name then url as strings.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读字体: name is the font key ("kaiti", "heiti", "songti"), url the ttf to download. Equality and
 * hash use only the name, so new ServiceConfig_FontTheme("kaiti") finds the stored kaiti entry.
 */
public class ServiceConfig_FontTheme implements Parcelable {

    private String name;
    private String url;

    public ServiceConfig_FontTheme() {
    }

    public ServiceConfig_FontTheme(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceConfig_FontTheme that = (ServiceConfig_FontTheme) o;

        // Entries with the same name but different urls are equal, and two entries with null names
        // are equal too.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null name hashes to 0, so entries that are equal by name share a hash.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ServiceConfig_FontTheme(Parcel) reads back in this order, name then url; either may be
        // null.
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    protected ServiceConfig_FontTheme(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    public static final Creator<ServiceConfig_FontTheme> CREATOR = new Creator<ServiceConfig_FontTheme>() {
        @Override
        public ServiceConfig_FontTheme createFromParcel(Parcel source) {
            return new ServiceConfig_FontTheme(source);
        }

        @Override
        public ServiceConfig_FontTheme[] newArray(int size) {
            return new ServiceConfig_FontTheme[size];
        }
    };
}
