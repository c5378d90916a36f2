package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 充值配置: the account and the recharge options of initRechargeConfig.
 */
public class RechargMoneyConfigRequest implements Parcelable {

    private UserInfoBean user_info;
    private List<RechargeMoneyConfig> list;

    public RechargMoneyConfigRequest() {
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public List<RechargeMoneyConfig> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_info, flags);
        dest.writeTypedList(this.list);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected RechargMoneyConfigRequest(Parcel in) {
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.list = in.createTypedArrayList(RechargeMoneyConfig.CREATOR);
    }

    public static final Creator<RechargMoneyConfigRequest> CREATOR = new Creator<RechargMoneyConfigRequest>() {
        @Override
        public RechargMoneyConfigRequest createFromParcel(Parcel source) {
            return new RechargMoneyConfigRequest(source);
        }

        @Override
        public RechargMoneyConfigRequest[] newArray(int size) {
            return new RechargMoneyConfigRequest[size];
        }
    };
}
