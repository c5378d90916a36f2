/*
 * Carries two int values, modified_gender and modified_nickname, with getters, setters and Parcel
 * support. Both are primitives, so a new instance holds 0 for each. The Parcel writes and reads
 * gender first, then nickname.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyStatusDataBean implements Parcelable{

    /**
     * Plain ints with no range check. Any value a setter receives is stored and parceled as is.
     */
    private int modified_gender;
    private int modified_nickname;

    public int getModified_gender() {
        return modified_gender;
    }

    public void setModified_gender(int modified_gender) {
        this.modified_gender = modified_gender;
    }

    public int getModified_nickname() {
        return modified_nickname;
    }

    public void setModified_nickname(int modified_nickname) {
        this.modified_nickname = modified_nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.modified_gender);
        dest.writeInt(this.modified_nickname);
    }

    public ModifyStatusDataBean() {
    }

    protected ModifyStatusDataBean(Parcel in) {
        // The order must match writeToParcel: gender, then nickname. Swapping one side would swap
        // the two values.
        this.modified_gender = in.readInt();
        this.modified_nickname = in.readInt();
    }

    /**
     * Parcel uses this to rebuild an instance. newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<ModifyStatusDataBean> CREATOR = new Parcelable.Creator<ModifyStatusDataBean>() {
        @Override
        public ModifyStatusDataBean createFromParcel(Parcel source) {
            return new ModifyStatusDataBean(source);
        }

        @Override
        public ModifyStatusDataBean[] newArray(int size) {
            return new ModifyStatusDataBean[size];
        }
    };
}
