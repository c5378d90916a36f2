/*
 * Data holder for an activity record, with getters only; the public no-arg constructor leaves
 * every field at its default. It moves between components as a Parcelable. Primitives use typed
 * writes, while the three Long fields go through writeValue and readValue so that a null survives
 * the trip.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动信息: the activity popup (activityIndex) and the activity page (activityInfo).
 * On the activity page is_pop 1 means the user may take the offer.
 */
public class ActivityDetailBean implements Parcelable {

    private long id;
    private String name;
    private String pop_img_url;//弹窗图片
    private String activity_img_url;//活动页图片
    private int is_pop;//1 弹窗/可领取
    /**
     * This field and the next two are Long rather than long, so an absent value stays null instead
     * of becoming 0.
     */
    private Long amount_id;//充值档位ID
    private Long rmb;
    private Long coin;

    public ActivityDetailBean() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPop_img_url() {
        return pop_img_url;
    }

    public String getActivity_img_url() {
        return activity_img_url;
    }

    public int getIs_pop() {
        return is_pop;
    }

    public Long getAmount_id() {
        return amount_id;
    }

    public Long getRmb() {
        return rmb;
    }

    public Long getCoin() {
        return coin;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pop_img_url);
        dest.writeString(this.activity_img_url);
        dest.writeInt(this.is_pop);
        // writeValue tags each value with its type before the data, so a null Long is written as a
        // null marker and read back as null.
        dest.writeValue(this.amount_id);
        dest.writeValue(this.rmb);
        dest.writeValue(this.coin);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected ActivityDetailBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.pop_img_url = in.readString();
        this.activity_img_url = in.readString();
        this.is_pop = in.readInt();
        // readValue returns Object. The cast holds because this slot was written from a Long or a
        // null.
        this.amount_id = (Long) in.readValue(Long.class.getClassLoader());
        this.rmb = (Long) in.readValue(Long.class.getClassLoader());
        this.coin = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static field named CREATOR; Android looks it up when
     * unparcelling this class.
     */
    public static final Creator<ActivityDetailBean> CREATOR = new Creator<ActivityDetailBean>() {
        @Override
        public ActivityDetailBean createFromParcel(Parcel source) {
            return new ActivityDetailBean(source);
        }

        @Override
        public ActivityDetailBean[] newArray(int size) {
            return new ActivityDetailBean[size];
        }
    };
}
