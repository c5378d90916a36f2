/*
 * Bundles the app configuration made of a screen_ad object, a font_list and a version upgrade
 * entry, and moves it through a Parcel. The two-argument and three-argument constructors differ
 * only in whether version is set, and the empty one leaves all three fields null. writeToParcel
 * and the Parcel constructor handle the fields in the same order: screen_ad, font_list, version.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 应用的配置信息
 */

public class ServiceConfig implements Parcelable{

    /**
     * screen_ad：启动页 font_list：字体与阅读主题列表
     */
    private ServiceConfig_StartBean screen_ad;
    private List<ServiceConfig_FontTheme> font_list;
    private ServiceConfig_VersionUpgrade version;

    /**
     * Leaves version null; writeParcelable and readParcelable carry that null through a parcel
     * round trip.
     */
    public ServiceConfig(ServiceConfig_StartBean screen_ad, List<ServiceConfig_FontTheme> font_list) {
        this.screen_ad = screen_ad;
        this.font_list = font_list;
    }

    public ServiceConfig(ServiceConfig_StartBean screen_ad, List<ServiceConfig_FontTheme> font_list, ServiceConfig_VersionUpgrade version) {
        this.screen_ad = screen_ad;
        this.font_list = font_list;
        this.version = version;
    }

    public ServiceConfig_StartBean getScreen_ad() {
        return screen_ad;
    }

    public void setScreen_ad(ServiceConfig_StartBean screen_ad) {
        this.screen_ad = screen_ad;
    }

    public List<ServiceConfig_FontTheme> getFont_list() {
        return font_list;
    }

    public void setFont_list(List<ServiceConfig_FontTheme> font_list) {
        this.font_list = font_list;
    }

    public ServiceConfig_VersionUpgrade getVersion() {
        return version;
    }

    public void setVersion(ServiceConfig_VersionUpgrade version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the data, which is why the reader
        // passes class loaders that can resolve ServiceConfig_StartBean and
        // ServiceConfig_VersionUpgrade.
        dest.writeParcelable(this.screen_ad, flags);
        dest.writeTypedList(this.font_list);
        dest.writeParcelable(this.version, flags);
    }

    public ServiceConfig() {
    }

    protected ServiceConfig(Parcel in) {
        this.screen_ad = in.readParcelable(ServiceConfig_StartBean.class.getClassLoader());
        // font_list instead uses ServiceConfig_FontTheme.CREATOR directly and stores no class
        // name, so its elements are rebuilt as exactly that type.
        this.font_list = in.createTypedArrayList(ServiceConfig_FontTheme.CREATOR);
        this.version = in.readParcelable(ServiceConfig_VersionUpgrade.class.getClassLoader());
    }

    public static final Creator<ServiceConfig> CREATOR = new Creator<ServiceConfig>() {
        @Override
        public ServiceConfig createFromParcel(Parcel source) {
            return new ServiceConfig(source);
        }

        @Override
        public ServiceConfig[] newArray(int size) {
            return new ServiceConfig[size];
        }
    };
}
