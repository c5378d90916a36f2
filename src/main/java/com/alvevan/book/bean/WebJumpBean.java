/*
 * Holds a path, a fullPath and a newWindow flag, carries them through a Parcel in one shared
 * order, and prints them with toString.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * web内部跳转解析
 */

public class WebJumpBean implements Parcelable {
    private String path;
    private String fullPath;
    private boolean newWindow;

    public WebJumpBean(){}

    protected WebJumpBean(Parcel in) {
        path = in.readString();
        fullPath = in.readString();
        // The flag travels as a byte: true is written as 1 and read back as true because any
        // nonzero byte maps to true, while false is 0.
        newWindow = in.readByte() != 0;
    }

    public static final Creator<WebJumpBean> CREATOR = new Creator<WebJumpBean>() {
        @Override
        public WebJumpBean createFromParcel(Parcel in) {
            return new WebJumpBean(in);
        }

        @Override
        public WebJumpBean[] newArray(int size) {
            return new WebJumpBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public boolean isNewWindow() {
        return newWindow;
    }

    public void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: path, fullPath, then the flag byte; null Strings
        // come back as null.
        dest.writeString(path);
        dest.writeString(fullPath);
        dest.writeByte((byte) (newWindow ? 1 : 0));
    }

    @Override
    public String toString() {
        return "WebJumpBean{" +
                "path='" + path + '\'' +
                ", fullPath='" + fullPath + '\'' +
                ", newWindow=" + newWindow +
                '}';
    }
}
