/*
 * Describes one recharge option: ids, amount, rmb, rmb_iap, kb and app_id values, and two int
 * flags, is_default and is_hot. Most numbers are boxed Long, so each can be absent, and this
 * shapes the parcel code: boxed fields go through writeValue and readValue, the flags through
 * writeInt and readInt, and app_id through writeString. writeToParcel and the Parcel constructor
 * share one fixed order, and toString prints every field.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值列表配置信息
 */

public class RechargeMoneyConfig implements Parcelable {

    /**
     * Boxed Long fields default to null, not 0; unboxing a null one, for example assigning
     * getAmount() to a long, throws NullPointerException.
     */
    private Long amount_id;
    private Long amount;
    /**
     * is_default and is_hot are primitive ints, so they start at 0 and are never null.
     */
    private int is_default;
    private int is_hot;
    private Long rmb;
    private Long rmb_iap;
    private Long id;
    private String app_id;
    private Long kb;

    public Long getAmount_id() {
        return amount_id;
    }

    public void setAmount_id(Long amount_id) {
        this.amount_id = amount_id;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public Long getRmb() {
        return rmb;
    }

    public void setRmb(Long rmb) {
        this.rmb = rmb;
    }

    public Long getRmb_iap() {
        return rmb_iap;
    }

    public void setRmb_iap(Long rmb_iap) {
        this.rmb_iap = rmb_iap;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public Long getKb() {
        return kb;
    }

    public void setKb(Long kb) {
        this.kb = kb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each Long, or a null tag when the field is null, so
        // readValue can return null and the cast to Long in the reader still holds.
        dest.writeValue(this.amount_id);
        dest.writeValue(this.amount);
        dest.writeInt(this.is_default);
        dest.writeInt(this.is_hot);
        dest.writeValue(this.rmb);
        dest.writeValue(this.rmb_iap);
        dest.writeValue(this.id);
        dest.writeString(this.app_id);
        dest.writeValue(this.kb);
    }

    public RechargeMoneyConfig() {
    }

    protected RechargeMoneyConfig(Parcel in) {
        // Each readValue must line up with the writeValue at the same position; the two readInt
        // calls for the flags sit between amount and rmb, just as the writeInt calls do.
        this.amount_id = (Long) in.readValue(Long.class.getClassLoader());
        this.amount = (Long) in.readValue(Long.class.getClassLoader());
        this.is_default = in.readInt();
        this.is_hot = in.readInt();
        this.rmb = (Long) in.readValue(Long.class.getClassLoader());
        this.rmb_iap = (Long) in.readValue(Long.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.app_id = in.readString();
        this.kb = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<RechargeMoneyConfig> CREATOR = new Creator<RechargeMoneyConfig>() {
        @Override
        public RechargeMoneyConfig createFromParcel(Parcel source) {
            return new RechargeMoneyConfig(source);
        }

        @Override
        public RechargeMoneyConfig[] newArray(int size) {
            return new RechargeMoneyConfig[size];
        }
    };

    @Override
    public String toString() {
        // app_id is quoted but the numeric fields are not, so a null app_id prints as 'null' in
        // quotes while a null Long prints as bare null.
        return "RechargeMoneyConfig{" +
                "amount_id=" + amount_id +
                ", amount=" + amount +
                ", is_default=" + is_default +
                ", is_hot=" + is_hot +
                ", rmb=" + rmb +
                ", rmb_iap=" + rmb_iap +
                ", id=" + id +
                ", app_id='" + app_id + '\'' +
                ", kb=" + kb +
                '}';
    }
}
