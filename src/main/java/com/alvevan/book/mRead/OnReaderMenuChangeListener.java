/*
 * Callbacks from the reader's settings menus to whatever applies them: theme, font, size and
 * spacing choices arrive as list positions, and brightness arrives as a slider progress or as a
 * switch back to system brightness.
 */
package com.alvevan.book.mRead;

import com.alvevan.book.bean.ServiceConfig_FontTheme;

/**
 * 全てのメニュー変更点
 */
public interface OnReaderMenuChangeListener {
    //更改背景
    void changeThemeColor(int position);

    //更改字体
    void changeThemeFont(int position);

    //更改字体大小
    void changeThemeMultiplier(int position);

    /*
        更改字体信息
        Theme_:top;left;right;buttom;space;
     */
    void changeThemeExtra(int position);

    void downloadFont(int position, ServiceConfig_FontTheme mFontBean);

    //自定义屏幕亮度
    void changeBrightCustom(int progress);

    //系统屏幕亮度
    void changeBrightSystem();

    void downloadPermissions(int category);
}
