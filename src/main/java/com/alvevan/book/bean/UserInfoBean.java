/*
 * Holds the logged-in account: id, token, birthday, phone number, nickname, gender code, avatar,
 * coin balance and ticket count. Each of the nine fields has a getter and a setter, so the account
 * can be rebuilt or edited one field at a time. writeToParcel flattens the fields in one fixed
 * sequence, and the Parcel constructor reads the same sequence back for CREATOR.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息: the logged-in account as login, initializeUser and updateUserInfo return it.
 * UserInfoManager keeps every field in preferences.
 */
public class UserInfoBean implements Parcelable {

    /**
     * A primitive long, so an id that was never set reads as 0, not null.
     */
    private long uid;
    private String token;
    private String birthday;
    private String cellphone_number;
    private String nickname;
    /**
     * Only the codes 0, 1 and 2 have a meaning, and setGender stores whatever int it is given.
     */
    private int gender;//0 保密 1 男 2 女
    private String avatar;
    /**
     * A long, written and read with writeLong and readLong, so the full 64-bit range survives the
     * round trip.
     */
    private long kcoin;//书币余额
    private long ticket;

    public UserInfoBean() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCellphone_number() {
        return cellphone_number;
    }

    public void setCellphone_number(String cellphone_number) {
        this.cellphone_number = cellphone_number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getKcoin() {
        return kcoin;
    }

    public void setKcoin(long kcoin) {
        this.kcoin = kcoin;
    }

    public long getTicket() {
        return ticket;
    }

    public void setTicket(long ticket) {
        this.ticket = ticket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence mixes types (a long, strings, an int, then longs), so reading in any other
        // order would misalign every later field. For example, reading gender before nickname
        // would consume a string slot as an int.
        dest.writeLong(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.birthday);
        dest.writeString(this.cellphone_number);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.avatar);
        dest.writeLong(this.kcoin);
        dest.writeLong(this.ticket);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected UserInfoBean(Parcel in) {
        this.uid = in.readLong();
        this.token = in.readString();
        this.birthday = in.readString();
        this.cellphone_number = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.avatar = in.readString();
        this.kcoin = in.readLong();
        this.ticket = in.readLong();
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
