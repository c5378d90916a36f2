/*
 * A settings panel for the reader menu: a brightness slider, a toggle for system brightness, and
 * five theme swatches. It reads nothing from settings until setReaderMenuChangeListener supplies
 * the ReadBookControl and the listener, so that call must come before the user touches the panel.
 * Slider and toggle changes both go through the setScreenBrightness overloads, which notify the
 * listener and then write the mode and custom value back through saveSettingLight. A swatch click
 * maps the view id to an index from 1 to 5, moves the selection mark, stores the index and then
 * tells the listener.
 */
package com.alvevan.book.mRead;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.monke.mprogressbar.MHorProgressBar;
import com.monke.mprogressbar.OnProgressListener;
import com.alvevan.book.R;
import com.alvevan.book.widget.ReadBookControl;

public class ReaderMenuThemeView extends LinearLayout {
    private ReadBookControl mReadBookControl;

    private MHorProgressBar brightProgress;
    private LinearLayout brightSystemView;
    private ImageView brightDefBox;

    /**
     * Whether brightness follows the system; it is loaded in initData and afterwards only changed
     * by the toggle, which reads it back from ReadBookControl.
     */
    private Boolean isSystemBright;
    /**
     * Last custom brightness; it is kept while system mode is on, so switching back to custom mode
     * restores it.
     */
    private int brightSettingBright;
    private ImageView themeWhite;
    private ImageView themeOrange;
    private ImageView themeGreen;
    private ImageView themeDark;
    private ImageView themeBack;
    private ImageView themeWhiteMark;
    private ImageView themeOrangeMark;
    private ImageView themeGreenMark;
    private ImageView themeDarkMark;
    private ImageView themeBackMark;
    private OnReaderMenuChangeListener readerMenuChangeListener;

    public ReaderMenuThemeView(Context context) {
        this(context, null);
    }

    public ReaderMenuThemeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ReaderMenuThemeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Besides storing the collaborators, it loads the brightness state and syncs the slider, the
     * system checkbox and the theme marks to the stored values. The click handlers read
     * mReadBookControl, which is assigned only here.
     */
    public void setReaderMenuChangeListener(ReadBookControl readBookControl, OnReaderMenuChangeListener readerMenuChangeListener) {
        this.mReadBookControl = readBookControl;
        this.readerMenuChangeListener = readerMenuChangeListener;
        initData();
        initBright();
        // The slider is positioned even in system mode, so while it is locked it still shows the
        // last custom value.
        brightProgress.setDurProgress(brightSettingBright);
        brightDefBox.setSelected(isSystemBright);
        updateBackground(mReadBookControl.getTextThemeColorIndex());
    }

    /**
     * Only inflates the layout into this view, caches the children and attaches the handlers; no
     * settings are read here.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_theme_popup, this);
        brightProgress = findViewById(R.id.reader_menu_bright_progress);
        brightSystemView = findViewById(R.id.reader_bright_defview);
        brightDefBox = findViewById(R.id.reader_bright_defbox);
        themeWhite = findViewById(R.id.reader_menu_theme_white);
        themeOrange = findViewById(R.id.reader_menu_theme_orange);
        themeGreen = findViewById(R.id.reader_menu_theme_green);
        themeDark = findViewById(R.id.reader_menu_theme_dark);
        themeBack = findViewById(R.id.reader_menu_theme_back);
        themeWhiteMark = findViewById(R.id.reader_menu_theme_white_mark);
        themeOrangeMark = findViewById(R.id.reader_menu_theme_orange_mark);
        themeGreenMark = findViewById(R.id.reader_menu_theme_green_mark);
        themeDarkMark = findViewById(R.id.reader_menu_theme_dark_mark);
        themeBackMark = findViewById(R.id.reader_menu_theme_back_mark);
        parseStyle(context, attrs);
        bindEvent();
    }

    private void initData() {
        isSystemBright = mReadBookControl.isReaderBrightSystem();
        brightSettingBright = mReadBookControl.getReaderBrightValue();
        // In custom mode the stored value is applied at once, and that also writes it back through
        // saveSettingLight.
        if (!isSystemBright) setScreenBrightness(brightSettingBright);
    }


    private void parseStyle(Context context, AttributeSet attrs) {
    }

    private void bindEvent() {
        brightProgress.setProgressListener(new OnProgressListener() {
            @Override
            public void moveStartProgress(float dur) {}

            @Override
            public void durProgressChange(float dur) {
                // Slider moves count only in custom mode; in system mode initBright also turns
                // touch off.
                if (!isSystemBright) {
                    // The float position is truncated, so 37.8 is stored and applied as 37.
                    brightSettingBright = (int) dur;
                    setScreenBrightness((int) dur);
                }
            }

            @Override
            public void moveStopProgress(float dur) {}

            @Override
            public void setDurProgress(float dur) {}
        });
        brightSystemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flipped flag is written first and then read back, so the field matches
                // whatever ReadBookControl stored.
                mReadBookControl.setReaderBrightSystem(!isSystemBright);
                isSystemBright = mReadBookControl.isReaderBrightSystem();
                initBright();
            }
        });
        themeWhite.setOnClickListener(themeBackgroundListener);
        themeOrange.setOnClickListener(themeBackgroundListener);
        themeGreen.setOnClickListener(themeBackgroundListener);
        themeDark.setOnClickListener(themeBackgroundListener);
        themeBack.setOnClickListener(themeBackgroundListener);
    }

    /**
     * Any id outside the five swatches leaves the index at 0. updateBackground then marks no
     * swatch but still stores the 0.
     */
    private OnClickListener themeBackgroundListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int themeIndex = 0;
            switch (v.getId()) {
                case R.id.reader_menu_theme_white:
                    themeIndex = 1;
                    break;
                case R.id.reader_menu_theme_orange:
                    themeIndex = 2;
                    break;
                case R.id.reader_menu_theme_green:
                    themeIndex = 3;
                    break;
                case R.id.reader_menu_theme_dark:
                    themeIndex = 4;
                    break;
                case R.id.reader_menu_theme_back:
                    themeIndex = 5;
                    break;
            }
            // The marks are updated and the index stored before the listener runs, so the listener
            // sees the new value in ReadBookControl.
            updateBackground(themeIndex);
            if (readerMenuChangeListener != null) readerMenuChangeListener.changeThemeColor(themeIndex);
        }
    };

    /**
     * Every swatch is re-enabled and every mark hidden first, then only the matching swatch is
     * disabled and marked. This keeps a single selection and stops the current theme being clicked
     * again. For example, index 4 disables the dark swatch and shows its mark.
     */
    private void updateBackground(int themeIndex) {
        themeWhite.setEnabled(true);
        themeOrange.setEnabled(true);
        themeGreen.setEnabled(true);
        themeDark.setEnabled(true);
        themeBack.setEnabled(true);
        themeWhiteMark.setVisibility(View.INVISIBLE);
        themeOrangeMark.setVisibility(View.INVISIBLE);
        themeGreenMark.setVisibility(View.INVISIBLE);
        themeDarkMark.setVisibility(View.INVISIBLE);
        themeBackMark.setVisibility(View.INVISIBLE);
        switch (themeIndex) {
            case 1:
                themeWhite.setEnabled(false);
                themeWhiteMark.setVisibility(View.VISIBLE);
                break;
            case 2:
                themeOrange.setEnabled(false);
                themeOrangeMark.setVisibility(View.VISIBLE);
                break;
            case 3:
                themeGreen.setEnabled(false);
                themeGreenMark.setVisibility(View.VISIBLE);
                break;
            case 4:
                themeDark.setEnabled(false);
                themeDarkMark.setVisibility(View.VISIBLE);
                break;
            case 5:
                themeBack.setEnabled(false);
                themeBackMark.setVisibility(View.VISIBLE);
                break;
        }
        // Storing here means setReaderMenuChangeListener writes back the same index it just read.
        mReadBookControl.setTextThemeColorIndex(themeIndex);
    }

    /**
     * System mode asks the listener for system brightness. Custom mode restores the slider to the
     * last custom value and applies it.
     */
    private void initBright() {
        brightSystemView.setSelected(isSystemBright);
        if (isSystemBright) {
            // A locked slider stops durProgressChange from being driven by touch while the system
            // controls brightness.
            brightProgress.setCanTouch(false);
            setScreenBrightness();
        } else {
            brightProgress.setCanTouch(true);
            brightProgress.setDurProgress(brightSettingBright);
            setScreenBrightness(brightSettingBright);
        }
    }

    /**
     * Persists both the custom value and the mode; it runs after every brightness change that
     * reaches a listener.
     */
    public void saveSettingLight() {
        mReadBookControl.setReaderBrightValue(brightSettingBright);
        mReadBookControl.setReaderBrightSystem(isSystemBright);
    }

    /**
     * Without a listener nothing is applied and nothing is saved.
     */
    public void setScreenBrightness() {
        if (readerMenuChangeListener != null) {
            readerMenuChangeListener.changeBrightSystem();
            saveSettingLight();
        }
    }

    /**
     * The value is passed through unchanged; any range limit comes from the slider.
     */
    public void setScreenBrightness(int value) {
        if (readerMenuChangeListener != null) {
            readerMenuChangeListener.changeBrightCustom(value);
            saveSettingLight();
        }
    }
}
