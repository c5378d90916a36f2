/*
 * Callback contract for reader settings; each setting change arrives as a plain int, leaving its
 * meaning to the implementer.
 */
package com.alvevan.book.mRead;

import com.alvevan.book.bean.ServiceConfig_FontTheme;

/**
 * 字体、主题接口
 *
 */
public interface OnFontThemeListener {

    void changeThemeExtra(int extra);

    void changeThemeMultiplier(int multiplier);

    void changeThemeFont(int font);

    /**
     * Pairs an int type code with the font config to fetch.
     */
    void downloadFont(int type, ServiceConfig_FontTheme fontTheme);

    void downloadPermissions(int type);

    void changeThemeColor(int skinTheme);
}
