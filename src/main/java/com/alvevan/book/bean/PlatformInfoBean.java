/*
 * Wraps one int platform value and carries it through a Parcel.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformInfoBean implements Parcelable {

    /**
     * CREATOR sits before the field, but its place has no effect, because Parcel looks it up by
     * name.
     */
    public static final Creator<PlatformInfoBean> CREATOR = new Creator<PlatformInfoBean>() {
        @Override
        public PlatformInfoBean createFromParcel(Parcel in) {
            return new PlatformInfoBean(in);
        }

        @Override
        public PlatformInfoBean[] newArray(int size) {
            return new PlatformInfoBean[size];
        }
    };

    private int platform;

    protected PlatformInfoBean(Parcel in) {
        platform = in.readInt();
    }

    /**
     * There is no no-arg constructor, so every instance is built from an int or from a Parcel.
     */
    public PlatformInfoBean(int platform) {
        this.platform = platform;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single int, read back by the Parcel constructor.
        dest.writeInt(platform);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
