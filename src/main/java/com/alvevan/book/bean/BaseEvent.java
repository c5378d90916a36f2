/*
 * Parcelable value holding five ints for a left icon, left text, center text, right icon and right
 * text. Any field a constructor does not set stays 0.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEvent implements Parcelable {

    public BaseEvent() {
    }

    /**
     * The arguments are leftText then rightIcon, not leftIcon; leftIcon, centerText and rightText
     * stay 0.
     */
    public BaseEvent(int leftText, int rightIcon) {
        this.leftText = leftText;
        this.rightIcon = rightIcon;
    }

    /**
     * Only centerText is set; the other four fields stay 0.
     */
    public BaseEvent(int centerText) {
        this.centerText = centerText;
    }

    public BaseEvent(int leftIcon, int leftText, int centerText, int rightIcon, int rightText) {
        this.leftIcon = leftIcon;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightIcon = rightIcon;
        this.rightText = rightText;
    }
    /**
     * Reads the five ints in the same order writeToParcel writes them, so adding a field means
     * changing both in step.
     */
    protected BaseEvent(Parcel in) {
        leftIcon = in.readInt();
        leftText = in.readInt();
        centerText = in.readInt();
        rightIcon = in.readInt();
        rightText = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leftIcon);
        dest.writeInt(leftText);
        dest.writeInt(centerText);
        dest.writeInt(rightIcon);
        dest.writeInt(rightText);
    }

    public static final Creator<BaseEvent> CREATOR = new Creator<BaseEvent>() {
        @Override
        public BaseEvent createFromParcel(Parcel in) {
            return new BaseEvent(in);
        }

        @Override
        public BaseEvent[] newArray(int size) {
            return new BaseEvent[size];
        }
    };

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public int getLeftText() {
        return leftText;
    }

    public void setLeftText(int leftText) {
        this.leftText = leftText;
    }

    public int getCenterText() {
        return centerText;
    }

    public void setCenterText(int centerText) {
        this.centerText = centerText;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public int getRightText() {
        return rightText;
    }

    public void setRightText(int rightText) {
        this.rightText = rightText;
    }

    private int leftIcon ;
    private int leftText ;
    private int centerText ;
    private int rightIcon ;
    private int rightText ;
}
