/*
 * Holds the reader's display settings in one lazily created shared instance and turns each stored
 * index into concrete colors, drawables, sizes and typefaces. Four indices (color theme, text size
 * step, line spacing step, font) and the page mode are cached in fields after their first read
 * from PreferenceManager, and their setters write them back. Most other getters work the value out
 * again from one of those indices on every call through a switch, storing the result in a field
 * before returning it. A font typeface is built from a file in FileConstants.fontFolder only when
 * the font config has an entry for it and the file is present; otherwise Typeface.DEFAULT is used.
 * Brightness and paging flags are read straight from preferences each time, while battery figures
 * live only in memory.
 */
package com.alvevan.book.widget;

import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.NovelApplication;
import com.alvevan.book.R;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.constants.FileConstants;
import com.alvevan.book.manager.ServiceConfigManager;

import java.io.File;

/**
 * 阅读器控制参数
 */

public class ReadBookControl {
    /**
     * The single shared instance, created by the first getInstance call and returned by every
     * later one.
     */
    private static ReadBookControl readBookControl = null;

    /**
     * 阅读模式 PageMode
     */
    private int pageMode;
    /**
     * 文字模式 ThemeColor
     */
    private int textThemeColorIndex;
    /**
     * Holds the last value computed by getTextColor; that getter returns it unchanged when the
     * theme index matches none of its cases, so it is 0 before any match.
     */
    private int textColor;
    private int textBackground;
    /**
     * 文字部件主题色
     */
    private int textWidgetColor;
    /**
     * Battery drawables follow the same rule as the color fields: they keep the last loaded
     * drawable and stay null until a theme index matches a case.
     */
    private Drawable textBatteryBackground;
    private Drawable textBatteryProgress;
    /**
     * 收藏提示Dialog背景
     */
    private Drawable collectionDialogBackgroundColor;
    /**
     * 收藏提示Dialog标题颜色
     */
    private int collectionDialogTitleColor;
    /**
     * 收藏提示Dialog下面的Button背景颜色
     */
    private Drawable collectionDialogButtonBackgroundColor;
    /**
     * 收藏提示Dialog下面的Button颜色
     */
    private int collectionDialogButtonColor;
    /**
     * 收藏提示Dialog下面的Line颜色
     */
    private int collectionDialogLineColor;
    /**
     * 目录上面的Tab默认颜色
     */
    private int readerCatalogTabNorColor;
    /**
     * 目录上面的Tab选中颜色
     */
    private int readerCatalogTabPreColor;
    /**
     * 目录上面的Tab选中线颜色
     */
    private int readerCatalogTabIndicatorColor;
    /**
     * 目录Fragment背景
     */
    private int readerCatalogFragmentBackground;
    /**
     * 目录Fragment内容提示Title文字颜色
     */
    private int readerCatalogFragmentTipsTitleColor;
    /**
     * 目录Fragment内容提示Sub文字颜色
     */
    private int readerCatalogFragmentTipsSubColor;
    /**
     * 目录Fragment内容Item选中颜色
     */
    private int readerCatalogItemColorPre;
    /**
     * 目录Fragment内容Item默认颜色
     */
    private int readerCatalogItemColorNor;
    /**
     * 目录Fragment内容Item分割线
     */
    private Drawable readerCatalogItemColorLine;
    /**
     * 目录Fragment内容Item锁字体颜色
     */
    private int readerCatalogItemColorLock;
    /**
     * 目录Fragment内容Item锁Icon
     */
    private Drawable readerCatalogItemIconLock;

    /**
     * 文字大小 TextExtra
     */
    private int textThemeExtraIndex;
    /**
     * Plain numbers worked out from textThemeExtraIndex by getTextSize and getTextExtra; no unit
     * is attached to them here.
     */
    private int textSize;
    private int textExtra;
    /**
     * 行间距 TextMultiplier
     * 1.0 小 1.25正常 1.5大 1.75特大
     */
    private int textMultiplierIndex;
    /**
     * Set by getTextMultiplier from textMultiplierIndex; 0f until an index in 1–4 has been seen.
     */
    private float textMultiplier;
    private Drawable textMultiplierIcon;
    /**
     * 字体主题 FontTheme
     */
    private int textFontIndex;
    /**
     * A string resource ID, not the text itself.
     */
    private int textFontTitle;
    /**
     * Each typeface is built once from its downloaded file and then reused; it stays null while
     * the file is missing or the config has no entry for it.
     */
    private Typeface textFontTheme_kai;
    private Typeface textFontTheme_hei;
    private Typeface textFontTheme_song;
    /**
     * 电池信息
     */
    private int batteryState;
    /**
     * Battery figures are never persisted; they hold whatever setBatteryInfo last received, 0
     * before that.
     */
    private int batteryMax;
    private int batteryProgress;


    /**
     * Checks for the instance once without locking, then again inside the class lock, so two
     * threads that both see null still create only one instance.
     */
    public static ReadBookControl getInstance() {
        if (readBookControl == null) {
            synchronized (ReadBookControl.class) {
                if (readBookControl == null) {
                    readBookControl = new ReadBookControl();
                }
            }
        }

        return readBookControl;
    }

    /**
     * The getters are called only for their side effects: they load the cached indices from
     * preferences and build any downloaded typefaces into their fields. Their return values are
     * discarded.
     */
    private ReadBookControl() {
        //初始化
        getTextThemeColorIndex();
        getTextThemeExtraIndex();
        getTextMultiplierIndex();
        initFontTheme();
        getTextFontIndex();
    }

    /**
     * 阅读模式
     */
    public int getPageMode() {
        // 0 is the field's initial value and doubles as "not loaded yet", so preferences are read
        // until a non-zero mode is held. If 0 itself were stored, the read would repeat on every
        // call. 2 is passed as the fallback for a missing key.
        if (0 == pageMode) {
            pageMode = PreferenceManager.readInt("READER_PAGE_MODE_KEY", 2);
        }
        return pageMode;
    }

    /**
     * Updates the cache and persists in one step, so the next getPageMode call returns the new
     * mode without reading preferences.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
        PreferenceManager.saveInt("READER_PAGE_MODE_KEY", pageMode);

    }

    /**
     * 文字模式
     *
     * @param textThemeColorIndex
     */
    public void setTextThemeColorIndex(int textThemeColorIndex) {
        // There is no range check. An index outside 1–5 is saved as given, and each theme-based
        // getter below then keeps returning its previous result.
        this.textThemeColorIndex = textThemeColorIndex;
        PreferenceManager.saveInt("READER_CONTENT_COLOR_KEY", textThemeColorIndex);
    }

    public int getTextThemeColorIndex() {
        // Same lazy load as the page mode, with 1 as the fallback; the switches below handle 1–5.
        if (0 == textThemeColorIndex) {
            textThemeColorIndex = PreferenceManager.readInt("READER_CONTENT_COLOR_KEY", 1);
        }
        return textThemeColorIndex;
    }

    /**
     * 文字颜色
     */
    public int getTextColor() {
        // Indices 1–3 share #333333, 4 gets #899395 and 5 gets #666666. An index outside 1–5
        // matches no case, so the last computed color is returned, or 0 (fully transparent as an
        // ARGB int) if none was computed yet.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
                textColor = Color.parseColor("#333333");
                break;
            case 4:
                textColor = Color.parseColor("#899395");
                break;
            case 5:
                textColor = Color.parseColor("#666666");
                break;
        }
        return textColor;
    }

    /**
     * 文字背景色
     */
    public int getTextBackground() {
        // Returns a color resource ID rather than a resolved ARGB value, unlike the other color
        // getters, so the caller has to resolve it through Resources. For example, index 3 yields
        // R.color.reader_menu_theme_solid_green.
        switch (getTextThemeColorIndex()) {
            case 1:
                textBackground = R.color.white;
                break;
            case 2:
                textBackground = R.color.reader_menu_theme_solid_orange;
                break;
            case 3:
                textBackground = R.color.reader_menu_theme_solid_green;
                break;
            case 4:
                textBackground = R.color.reader_menu_theme_solid_dark;
                break;
            case 5:
                textBackground = R.color.reader_menu_theme_solid_black;
                break;
        }
        return textBackground;
    }

    /**
     * 文字部件主题色
     */
    public int getTextWidgetColor() {
        // The grouping differs from getTextColor: 1 and 4 get #999999, while 2, 3 and 5 get
        // #666666.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 4:
                textWidgetColor = Color.parseColor("#999999");
                break;
            case 2:
            case 3:
            case 5:
                textWidgetColor = Color.parseColor("#666666");
                break;
        }
        return textWidgetColor;
    }

    /**
     * 收藏提示Dialog背景
     */
    public Drawable getCollectionDialogBackgroundColor() {
        // Each call loads a fresh Drawable through the application's Resources. Indices 1–4 share
        // the white rounded background and only 5 switches to the dark one.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                collectionDialogBackgroundColor = NovelApplication.getInstance().getResources()
                        .getDrawable(R.drawable.background_soild_white_corners8);
                break;
            case 5:  //夜间
                collectionDialogBackgroundColor = NovelApplication.getInstance().getResources()
                        .getDrawable(R.drawable.background_soildblack_corners8);
                break;
        }
        return collectionDialogBackgroundColor;
    }

    /**
     * 支付提示Dialog背景
     */
    public Drawable getPaymentDialogBackgroundColor() {
        // Stores into collectionDialogBackgroundColor, the same field
        // getCollectionDialogBackgroundColor uses. With an out-of-range index, either getter
        // therefore returns whichever drawable the other one loaded last.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                collectionDialogBackgroundColor = NovelApplication.getInstance().getResources()
                        .getDrawable(R.drawable.background_transparent_80_corners8);
                break;
            case 5: //夜间
                collectionDialogBackgroundColor = NovelApplication.getInstance().getResources()
                        .getDrawable(R.drawable.background_transparent_30_corners8);
                break;
        }
        return collectionDialogBackgroundColor;
    }


    /**
     * 收藏提示Dialog标题颜色
     */
    public int getCollectionDialogTitleColor() {
        // Like the rest of the dialog and catalog getters, indices 1–4 share one value here and
        // only 5 gets its own; for example, index 2 gives #333333 and index 5 gives #999999.
        switch (getTextThemeColorIndex()) {
            case 1: //浅色
            case 2:
            case 3:
            case 4:
                collectionDialogTitleColor = Color.parseColor("#333333");
                break;
            case 5:  //夜间
                collectionDialogTitleColor = Color.parseColor("#999999");
                break;
        }
        return collectionDialogTitleColor;
    }


    /**
     * 收藏提示Dialog下面的Button背景颜色
     */
    public Drawable getCollectionDialogButtonBackgroundColor() {

        // The button strip uses a drawable with only its bottom corners rounded, loaded anew on
        // each call. It is light gray for indices 1–4 and dark for 5.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                collectionDialogButtonBackgroundColor =
                        NovelApplication.getInstance().getResources().getDrawable(R.drawable.background_soild_f6f6f6_bottomcorners8);
                break;
            case 5:  //夜间
                collectionDialogButtonBackgroundColor =
                        NovelApplication.getInstance().getResources().getDrawable(R.drawable.background_soild_333333_bottomcorners8);
                break;
        }
        return collectionDialogButtonBackgroundColor;
    }

    /**
     * 收藏提示Dialog下面的Button颜色
     */
    public int getCollectionDialogButtonColor() {
        // Button text uses the same pair of colors as the dialog title, so for any one index the
        // title and buttons match.
        switch (getTextThemeColorIndex()) {
            case 1: //浅色
            case 2:
            case 3:
            case 4:
                collectionDialogButtonColor = Color.parseColor("#333333");
                break;
            case 5:  //夜间
                collectionDialogButtonColor = Color.parseColor("#999999");
                break;
        }
        return collectionDialogButtonColor;
    }


    /**
     * 收藏提示Dialog下面的Line颜色
     */
    public int getCollectionDialogLineColor() {

        // The divider line is the lightest value in the dialog set for indices 1–4 (#e5e5e5) and
        // #666666 for index 5.
        switch (getTextThemeColorIndex()) {
            case 1: //浅色
            case 2:
            case 3:
            case 4:
                collectionDialogLineColor = Color.parseColor("#e5e5e5");
                break;
            case 5:  //夜间
                collectionDialogLineColor = Color.parseColor("#666666");
                break;
        }
        return collectionDialogLineColor;
    }

    /**
     * 目录上面的Tab默认颜色
     */
    public int getReaderCatalogTabNorColor() {

        // Unselected tabs are #999999 on indices 1–4. On index 5 this value and the selected color
        // swap roles with getReaderCatalogTabPreColor's light-theme values.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogTabNorColor = Color.parseColor("#999999");
                break;
            case 5:
                readerCatalogTabNorColor = Color.parseColor("#666666");
                break;
        }
        return readerCatalogTabNorColor;
    }

    /**
     * 目录上面的Tab选择颜色
     */
    public int getReaderCatalogTabPreColor() {

        // Selected tabs are darker than unselected ones on indices 1–4 (#333333 against #999999)
        // but lighter on index 5 (#999999 against #666666).
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogTabPreColor = Color.parseColor("#333333");
                break;
            case 5:
                readerCatalogTabPreColor = Color.parseColor("#999999");
                break;
        }
        return readerCatalogTabPreColor;
    }


    /**
     * 目录上面的Tab选中线颜色
     */
    public int getReaderCatalogTabIndicatorColor() {
        // For indices 1–4 the indicator is the only reddish value among the tab colors (#c11010).
        // On index 5 it drops to the same #999999 as the selected tab text.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogTabIndicatorColor = Color.parseColor("#c11010");
                break;
            case 5:
                readerCatalogTabIndicatorColor = Color.parseColor("#999999");
                break;
        }
        return readerCatalogTabIndicatorColor;
    }

    /**
     * 目录Fragment背景
     */
    public int getReaderMenuFragmentBackground() {

        // The method name says menu, but it fills readerCatalogFragmentBackground. It returns a
        // resolved ARGB int, not a resource ID as getTextBackground does.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogFragmentBackground = Color.parseColor("#ffffff");
                break;
            case 5:
                readerCatalogFragmentBackground = Color.parseColor("#333333");
                break;
        }
        return readerCatalogFragmentBackground;
    }

    /**
     * 目录Fragment内容提示Title文字颜色
     */
    public int getReaderCatalogFragmentTipsTitleColor() {

        // Title hints are #666666 on indices 1–4. On index 5 they swap with the sub-hint color,
        // #999999 against #666666.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogFragmentTipsTitleColor = Color.parseColor("#666666");
                break;
            case 5:
                readerCatalogFragmentTipsTitleColor = Color.parseColor("#999999");
                break;
        }
        return readerCatalogFragmentTipsTitleColor;
    }


    /**
     * 目录Fragment内容提示Sub文字颜色
     */
    public int getReaderCatalogFragmentTipsSubColor() {

        // Sub hints mirror getReaderCatalogFragmentTipsTitleColor: #999999 for indices 1–4 and
        // #666666 for index 5.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogFragmentTipsSubColor = Color.parseColor("#999999");
                break;
            case 5:
                readerCatalogFragmentTipsSubColor = Color.parseColor("#666666");
                break;
        }
        return readerCatalogFragmentTipsSubColor;
    }

    /**
     * 目录Fragment内容Item选中颜色
     */
    public int getReaderCatalogItemColorPre() {

        // Selected catalog items are #a40000 on indices 1–4 and plain white on index 5.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogItemColorPre = Color.parseColor("#a40000");
                break;
            case 5:
                readerCatalogItemColorPre = Color.parseColor("#ffffff");
                break;
        }
        return readerCatalogItemColorPre;
    }


    /**
     * 目录Fragment内容Item默认颜色
     */
    public int getReaderCatalogItemColorNor() {
        // Unselected items follow the title and button pair used by the dialog: #333333 for
        // indices 1–4 and #999999 for index 5.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogItemColorNor = Color.parseColor("#333333");
                break;
            case 5:
                readerCatalogItemColorNor = Color.parseColor("#999999");
                break;
        }
        return readerCatalogItemColorNor;
    }


    /**
     * 目录Fragment内容Item分割线
     */
    public Drawable getReaderCatalogItemColorLine() {
        // Loads a new divider drawable per call: the regular one for indices 1–4 and the night
        // variant for index 5. An unknown index returns the last one loaded, or null.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogItemColorLine = NovelApplication.getInstance().getResources().getDrawable(R.drawable.dividerline_insetleft_40mm);
                break;
            case 5:
                readerCatalogItemColorLine = NovelApplication.getInstance().getResources().getDrawable(R.drawable.dividerline_insetleft_40mm_night);
                break;
        }
        return readerCatalogItemColorLine;
    }


    /**
     * 目录Fragment内容Item锁字体颜色
     */
    public int getReaderCatalogItemColorLock() {

        // Locked items use a muted color: #999999 for indices 1–4 and #666666 for index 5.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogItemColorLock = Color.parseColor("#999999");
                break;
            case 5:
                readerCatalogItemColorLock = Color.parseColor("#666666");
                break;
        }
        return readerCatalogItemColorLock;
    }


    /**
     * 目录Fragment内容Item锁Icon
     */
    public Drawable getReaderCatalogItemIconLock() {
        // The lock icon is the red one for indices 1–4 and the gray one for index 5. As with the
        // other drawables, the field is null until a valid index has been seen.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 2:
            case 3:
            case 4:
                readerCatalogItemIconLock = NovelApplication.getInstance().getResources().getDrawable(R.drawable.svg_icon_lock_red);
                break;
            case 5:
                readerCatalogItemIconLock = NovelApplication.getInstance().getResources().getDrawable(R.drawable.svg_icon_lock_gray);
                break;
        }
        return readerCatalogItemIconLock;
    }


    /**
     * 电池外框背景
     */
    public Drawable getTextBatteryBackground() {
        // The battery frame uses the same grouping as getTextWidgetColor (1 and 4 against 2, 3 and
        // 5), so the frame and the widget text get the same gray for any index.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 4:
                textBatteryBackground = NovelApplication.getInstance().getResources().getDrawable(R.drawable.battery_power_stroke_999999);
                break;
            case 2:
            case 3:
            case 5:
                textBatteryBackground = NovelApplication.getInstance().getResources().getDrawable(R.drawable.battery_power_stroke_666666);
                break;
        }
        return textBatteryBackground;
    }

    /**
     * 电池电量进度
     */
    public Drawable getTextBatteryProgress() {
        // The progress drawable uses the same grouping as the frame, so the two always pair
        // #999999 with #999999 or #666666 with #666666.
        switch (getTextThemeColorIndex()) {
            case 1:
            case 4:
                textBatteryProgress = NovelApplication.getInstance().getResources().getDrawable(R.drawable.battery_power_progress_999999);
                break;
            case 2:
            case 3:
            case 5:
                textBatteryProgress = NovelApplication.getInstance().getResources().getDrawable(R.drawable.battery_power_progress_666666);
                break;
        }
        return textBatteryProgress;
    }

    /**
     * 字体大小
     */
    public void setTextThemeExtraIndex(int textThemeExtraIndex) {
        // One index drives both getTextSize and getTextExtra. There is no range check, so a value
        // outside 1–5 leaves both at their previous results.
        this.textThemeExtraIndex = textThemeExtraIndex;
        PreferenceManager.saveInt("READER_FONT_EXTRA_KEY", textThemeExtraIndex);
    }


    public int getTextThemeExtraIndex() {
        // Lazily loaded with 2 as the fallback, which getTextSize turns into 40 and getTextExtra
        // into 28.
        if (0 == textThemeExtraIndex) {
            textThemeExtraIndex = PreferenceManager.readInt("READER_FONT_EXTRA_KEY", 2);
        }
        return textThemeExtraIndex;
    }


    /**
     * 文字大小
     */
    public int getTextSize() {
        // Steps of 4 from 36 at index 1 to 52 at index 5. An index outside 1–5 returns the
        // previous size, or 0 before any match.
        switch (getTextThemeExtraIndex()) {
            case 1:
                textSize = 36;
                break;
            case 2:
                textSize = 40;
                break;
            case 3:
                textSize = 44;
                break;
            case 4:
                textSize = 48;
                break;
            case 5:
                textSize = 52;
                break;
        }
        return textSize;
    }


    /**
     * 行间距
     */
    public int getTextExtra() {
        // Uses the same index as getTextSize, so one setting moves both. Index 3, for example,
        // gives size 44 with extra 30. The steps are uneven: 25, 28, 30, 33 and 36.
        switch (getTextThemeExtraIndex()) {
            case 1:
                textExtra = 25;
                break;
            case 2:
                textExtra = 28;
                break;
            case 3:
                textExtra = 30;
                break;
            case 4:
                textExtra = 33;
                break;
            case 5:
                textExtra = 36;
                break;
        }
        return textExtra;
    }


    /**
     * 行间距倍数
     */
    public void setTextMultiplierIndex(int textLineMultiplierIndex) {
        // The valid range here is 1–4, one shorter than the other indices. A stored 5 matches no
        // case in getTextMultiplierIcon or getTextMultiplier.
        this.textMultiplierIndex = textLineMultiplierIndex;
        PreferenceManager.saveInt("READER_FONT_MULTIPLIER_KEY", textLineMultiplierIndex);
    }

    public int getTextMultiplierIndex() {
        // Lazily loaded with 2 as the fallback, which getTextMultiplier turns into 1.25f.
        if (0 == textMultiplierIndex) {
            textMultiplierIndex = PreferenceManager.readInt("READER_FONT_MULTIPLIER_KEY", 2);
        }
        return textMultiplierIndex;
    }

    /**
     * 行间距倍数图标
     */
    public Drawable getTextMultiplierIcon() {
        // Loads a new selector drawable on each call. An index outside 1–4 returns the last icon
        // loaded, or null if none was.
        switch (getTextMultiplierIndex()) {
            case 1:
                textMultiplierIcon = NovelApplication.getInstance().getResources().getDrawable(R.drawable.svg_ic_font_multiplier_small_selector);
                break;
            case 2:
                textMultiplierIcon = NovelApplication.getInstance().getResources().getDrawable(R.drawable.svg_ic_font_multiplier_normal_selector);
                break;
            case 3:
                textMultiplierIcon = NovelApplication.getInstance().getResources().getDrawable(R.drawable.svg_ic_font_multiplier_large_selector);
                break;
            case 4:
                textMultiplierIcon = NovelApplication.getInstance().getResources().getDrawable(R.drawable.svg_ic_font_multiplier_huge_selector);
                break;
        }
        return textMultiplierIcon;
    }

    /**
     * 行间距
     */
    public float getTextMultiplier() {
        // Index 1 assigns the int 1, widened to 1.0f. Each later step adds 0.25, up to 1.75f at
        // index 4. An unknown index returns the previous value, or 0f.
        switch (getTextMultiplierIndex()) {
            case 1:
                textMultiplier = 1;
                break;
            case 2:
                textMultiplier = 1.25f;
                break;
            case 3:
                textMultiplier = 1.5f;
                break;
            case 4:
                textMultiplier = 1.75f;
                break;
        }
        return textMultiplier;
    }

    /**
     * 字体主题
     */
    public void setTextFontIndex(int textFontIndex) {
        // As getTextFontTheme reads it, 1 is the system font, 2 kaiti, 3 heiti and 4 songti. The
        // index is saved as given, without a check.
        this.textFontIndex = textFontIndex;
        PreferenceManager.saveInt("READER_FONT_THEME_KEY", textFontIndex);
    }

    public int getTextFontIndex() {
        // Lazily loaded with 1 as the fallback, which getTextFontTheme maps straight to
        // Typeface.DEFAULT.
        if (0 == textFontIndex) {
            textFontIndex = PreferenceManager.readInt("READER_FONT_THEME_KEY", 1);
        }
        return textFontIndex;
    }

    /**
     * 字体主题
     */
    public int getTextFontTitle() {
        // Returns a string resource ID in the same 1–4 order as getTextFontTheme. An unknown index
        // leaves the previous ID, or 0.
        switch (getTextFontIndex()) {
            case 1:
                textFontTitle = R.string.read_font_system;
                break;
            case 2:
                textFontTitle = R.string.read_font_kai;
                break;
            case 3:
                textFontTitle = R.string.read_font_black;
                break;
            case 4:
                textFontTitle = R.string.read_font_song;
                break;
        }
        return textFontTitle;
    }

    /**
     * 初始化字体主题
     */
    public void initFontTheme() {
        // Passes the font folder to FileConstants.inspectFile first. It then asks for all three
        // typefaces so that any font already on disk is built into its cache field now, not on
        // first display.
        FileConstants.inspectFile(new File(FileConstants.fontFolder));

        getTextFontTheme_kai();
        getTextFontTheme_hei();
        getTextFontTheme_song();
    }


    /**
     * 查询是否已下载字体
     */
    public boolean isFontDownload(String fontTtfUrl) {
        // Empty input ends here with false, before the substring below.
        if (StringUtils.isEmpty(fontTtfUrl)) {
            return false;
        }

        boolean result = false;
        // Keeps the text after the last "/", so "fonts/a/kai.ttf" becomes "kai.ttf". With no
        // slash, lastIndexOf gives -1 and the +1 makes it 0, so the whole string is kept; the
        // typeface getters rely on this when they pass a bare file name.
        String fontTtfName = fontTtfUrl.substring(fontTtfUrl.lastIndexOf("/") + 1, fontTtfUrl.length());
        //判断字体文件夹
        File file = new File(FileConstants.fontFolder);
        // The result is true only when the folder is a directory and the file exists. The child
        // path is built by plain concatenation, so it names a file inside the folder only if
        // fontFolder ends with a separator.
        if (file.isDirectory()) {
            //判断字体文件是否存在
            file = new File(FileConstants.fontFolder.concat(fontTtfName));
            if (file.exists()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取楷体
     */
    public Typeface getTextFontTheme_kai() {
        // The "kaiti" key selects this font's entry from the stored config. A null result means
        // there is no entry, so the system font is returned and the cache field is left untouched.
        ServiceConfig_FontTheme item = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("kaiti"));
        // 默认系统字体
        if (null == item) {
            return Typeface.DEFAULT;
        }

        String fontUrl = item.getUrl();
        // The name is cut here and again inside isFontDownload. The second cut finds no slash and
        // changes nothing.
        String fontName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1, fontUrl.length());
        if (!isFontDownload(fontName)) {
            return Typeface.DEFAULT;
        }
        // The file check above runs on every call, but the Typeface is created only on the first
        // call that finds the file and is reused after that. If the file later goes missing,
        // DEFAULT is returned while the cached object stays in the field.
        if (textFontTheme_kai == null) {
            textFontTheme_kai = Typeface.createFromFile(FileConstants.fontFolder + fontName);
        }
        return textFontTheme_kai;
    }

    /**
     * 获取黑体
     */
    public Typeface getTextFontTheme_hei() {
        // Same steps as getTextFontTheme_kai, using the "heiti" key and its own cache field.
        ServiceConfig_FontTheme item = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("heiti"));
        // 默认系统字体
        if (null == item) {
            return Typeface.DEFAULT;
        }

        String fontUrl = item.getUrl();
        String fontName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1, fontUrl.length());
        if (!isFontDownload(fontName)) {
            return Typeface.DEFAULT;
        }
        if (textFontTheme_hei == null) {
            textFontTheme_hei = Typeface.createFromFile(FileConstants.fontFolder + fontName);
        }
        return textFontTheme_hei;
    }


    /**
     * 获取宋体
     */
    public Typeface getTextFontTheme_song() {
        // Same steps again, using the "songti" key and the textFontTheme_song cache.
        ServiceConfig_FontTheme item = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("songti"));
        // 默认系统字体
        if (null == item) {
            return Typeface.DEFAULT;
        }

        String fontUrl = item.getUrl();
        String fontName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1, fontUrl.length());
        if (!isFontDownload(fontName)) {
            return Typeface.DEFAULT;
        }
        if (textFontTheme_song == null) {
            textFontTheme_song = Typeface.createFromFile(FileConstants.fontFolder + fontName);
        }
        return textFontTheme_song;
    }

    /**
     * ttf
     */
    public Typeface getTextFontTheme() {
        // Index 1 and any unknown index give Typeface.DEFAULT directly. Index 3, for example, goes
        // to getTextFontTheme_hei, which itself returns DEFAULT while its file is missing.
        switch (getTextFontIndex()) {
            case 1:
                return Typeface.DEFAULT;
            case 2:
                return getTextFontTheme_kai();
            case 3:
                return getTextFontTheme_hei();
            case 4:
                return getTextFontTheme_song();
        }
        return Typeface.DEFAULT;
    }

    /**
     * 亮度
     */
    public void setReaderBrightValue(int brightValue) {
        // Only persists the value. No field caches brightness, so getReaderBrightValue always
        // reads preferences.
        PreferenceManager.saveInt("READER_BRIGHT_VALUE_KEY", brightValue);
    }

    public int getReaderBrightValue() {
        // The current system brightness is the fallback for a missing key. Java evaluates the
        // argument before readInt runs, so the system setting is queried even when a stored value
        // exists.
        return PreferenceManager.readInt("READER_BRIGHT_VALUE_KEY", getScreenBrightness());
    }

    /**
     * 是否跟随系统
     */
    public boolean isReaderBrightSystem() {
        // Defaults to false, so the reader uses its own stored brightness until this is turned on.
        return PreferenceManager.readBoolean("READER_BRIGHT_ISSYSTEM", false);
    }

    public void setReaderBrightSystem(boolean isSystem) {
        PreferenceManager.saveBoolean("READER_BRIGHT_ISSYSTEM", isSystem);
    }

    /**
     * 获取系统亮度
     */
    public int getScreenBrightness() {
        // 80 is returned only when the system has no SCREEN_BRIGHTNESS entry and getInt throws
        // SettingNotFoundException; otherwise the raw system value on the system's own scale is
        // passed through unchanged.
        int defVal = 80;
        ContentResolver contentResolver = NovelApplication.getInstance().getContentResolver();
        try {
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return defVal;
        }
    }

    /**
     * 电池信息
     */
    public void setBatteryInfo(int batteryState, int batteryMax, int batteryProgress) {
        // The three values are overwritten together and kept in memory only; they are not checked
        // against each other, so progress may exceed max if the caller passes that.
        this.batteryState = batteryState;
        this.batteryMax = batteryMax;
        this.batteryProgress = batteryProgress;
    }

    public int getBatteryState() {
        return batteryState;
    }

    public int getBatteryMax() {
        return batteryMax;
    }

    public int getBatteryProgress() {
        return batteryProgress;
    }

    /**
     * 翻页按键设置
     */
    public Boolean getCanKeyPaging() {
        // Key paging is on by default. The boxed Boolean lets callers compare with null, though
        // the value comes from readBoolean with a true fallback.
        return PreferenceManager.readBoolean("READER_KEY_PAGING", true);
    }

    public void setCanKeyPaging(Boolean canPaging) {
        PreferenceManager.saveBoolean("READER_KEY_PAGING", canPaging);
    }

    /**
     * 屏幕点击翻页
     */
    public Boolean getCanClickPaging() {
        // Tap paging is also on by default and is stored under its own key, separate from key
        // paging.
        return PreferenceManager.readBoolean("READER_CLICK_PAGING", true);
    }

    public void setCanClickPaging(Boolean canPaging) {
        PreferenceManager.saveBoolean("READER_CLICK_PAGING", canPaging);
    }
}
