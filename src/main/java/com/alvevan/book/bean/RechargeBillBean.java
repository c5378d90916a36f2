/*
 * Holds one recharge record (method text, time and coin amount), readable only through getters,
 * and carries it through a Parcel. CREATOR rebuilds the record through the Parcel constructor in
 * write order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值记录: one row of getRechargeBill.
 */
public class RechargeBillBean implements Parcelable {

    private String type;//充值方式
    /**
     * Seconds, not milliseconds, so java.util.Date needs the value times 1000; for example,
     * 1500000000 becomes 1500000000000.
     */
    private long t;//时间(秒)
    private long coin;

    public RechargeBillBean() {
    }

    public String getType() {
        return type;
    }

    public long getT() {
        return t;
    }

    public long getCoin() {
        return coin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeLong(this.t);
        dest.writeLong(this.coin);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected RechargeBillBean(Parcel in) {
        this.type = in.readString();
        this.t = in.readLong();
        this.coin = in.readLong();
    }

    public static final Creator<RechargeBillBean> CREATOR = new Creator<RechargeBillBean>() {
        @Override
        public RechargeBillBean createFromParcel(Parcel source) {
            return new RechargeBillBean(source);
        }

        @Override
        public RechargeBillBean[] newArray(int size) {
            return new RechargeBillBean[size];
        }
    };
}
