/*
 * Bottom popup that lets the reader pick one of five background themes and set screen brightness,
 * either following the system or from a slider. The constructor loads the saved brightness and
 * theme from ReadBookControl, finds the views, then wires the slider and the system-brightness
 * toggle. Each theme tap goes through updateBackground, which redraws the selection, writes the
 * index back to ReadBookControl, and then notifies the listener. Brightness is applied live to the
 * host window and held in isSystemBright and brightSettingBright. It is only written to
 * ReadBookControl in saveSettingLight, which dismiss calls, and the Context passed in must be an
 * Activity because every brightness change casts it to one.
 */
package com.alvevan.book.mRead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.monke.mprogressbar.MHorProgressBar;
import com.monke.mprogressbar.OnProgressListener;
import com.alvevan.book.R;
import com.alvevan.book.widget.ReadBookControl;

public class ReaderThemePopup extends PopupWindow {

    private Context mContext;
    private ReadBookControl mReadBookControl;

    private View mView;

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

    private MHorProgressBar brightProgress;
    private ImageView brightDefBox;
    private LinearLayout brightSystemView;

    /**
     * Mirrors ReadBookControl's system-brightness flag; true locks the slider and removes the
     * window brightness override.
     */
    private Boolean isSystemBright;
    /**
     * Last manual brightness, applied as value/255 by setScreenBrightness, so 255 is full
     * brightness; it is kept while system mode is on so switching back restores it.
     */
    private int brightSettingBright;

    private OnReaderMenuChangeListener fontThemeListener;

    private View.OnClickListener themeBackgroundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Theme indices run 1 to 5 in the order white, orange, green, dark, back; an unmatched
            // id leaves 0, which clears every mark and stores 0.
            int index = 0;
            switch (v.getId()) {
                case R.id.reader_menu_theme_white:
                    index = 1;
                    break;
                case R.id.reader_menu_theme_orange:
                    index = 2;
                    break;
                case R.id.reader_menu_theme_green:
                    index = 3;
                    break;
                case R.id.reader_menu_theme_dark:
                    index = 4;
                    break;
                case R.id.reader_menu_theme_back:
                    index = 5;
                    break;
            }

            // Selection is redrawn and saved before the listener runs, so ReadBookControl already
            // holds the new index when changeThemeColor is called.
            updateBackground(index);
            if (fontThemeListener != null)
                fontThemeListener.changeThemeColor(index);
        }
    };

    public ReaderThemePopup(Context context, OnReaderMenuChangeListener fontListener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        fontThemeListener = fontListener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_reader_menu_theme_popup, null);
        setContentView(mView);

        // initData must run first because initView's initBright reads isSystemBright and
        // brightSettingBright.
        initData();
        initView();
        bindEvent();

        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupview_backgrund));
        // Left unfocusable while touchable: its views still get taps, but the popup doesn't take
        // input focus from the Activity.
        setFocusable(false);
        setTouchable(true);
        setAnimationStyle(R.style.anim_pop_windowbottom);
    }

    private void initData() {
        mReadBookControl = ReadBookControl.getInstance();
        isSystemBright = mReadBookControl.isReaderBrightSystem();
        brightSettingBright = mReadBookControl.getReaderBrightValue();
    }

    private void initView() {
        brightProgress = mView.findViewById(R.id.reader_menu_bright_progress);
        brightSystemView = mView.findViewById(R.id.reader_bright_defview);
        brightDefBox = mView.findViewById(R.id.reader_bright_defbox);

        initBright();
        initReaderThemeBackground();
        // Must follow initReaderThemeBackground, which assigns the views updateBackground touches;
        // it also rewrites the stored index with the same value.
        updateBackground(mReadBookControl.getTextThemeColorIndex());
    }

    /**
     * Resets all five swatches to enabled and unmarked, then disables and marks the chosen one so
     * it can't be tapped again; e.g. index 3 leaves only the green swatch disabled with its mark
     * shown. An index outside 1 to 5 leaves none marked, and the index is saved in every case.
     */
    private void updateBackground(int index) {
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
        switch (index) {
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
        mReadBookControl.setTextThemeColorIndex(index);
    }

    private void initReaderThemeBackground() {

        themeWhite = mView.findViewById(R.id.reader_menu_theme_white);
        themeOrange = mView.findViewById(R.id.reader_menu_theme_orange);
        themeGreen = mView.findViewById(R.id.reader_menu_theme_green);
        themeDark = mView.findViewById(R.id.reader_menu_theme_dark);
        themeBack = mView.findViewById(R.id.reader_menu_theme_back);

        themeWhiteMark = mView.findViewById(R.id.reader_menu_theme_white_mark);
        themeOrangeMark = mView.findViewById(R.id.reader_menu_theme_orange_mark);
        themeGreenMark = mView.findViewById(R.id.reader_menu_theme_green_mark);
        themeDarkMark = mView.findViewById(R.id.reader_menu_theme_dark_mark);
        themeBackMark = mView.findViewById(R.id.reader_menu_theme_back_mark);

        themeWhite.setOnClickListener(themeBackgroundListener);
        themeOrange.setOnClickListener(themeBackgroundListener);
        themeGreen.setOnClickListener(themeBackgroundListener);
        themeDark.setOnClickListener(themeBackgroundListener);
        themeBack.setOnClickListener(themeBackgroundListener);
    }

    private void bindEvent() {
        brightProgress.setProgressListener(new OnProgressListener() {

            @Override
            public void moveStartProgress(float dur) {
            }

            @Override
            public void durProgressChange(float dur) {
                // Slider moves are ignored in system mode; in manual mode the float is truncated,
                // e.g. 120.7 becomes 120, then stored and applied to the window right away.
                if (!isSystemBright) {
                    brightSettingBright = (int) dur;
                    setScreenBrightness((int) dur);
                }
            }

            @Override
            public void moveStopProgress(float dur) {
            }


            @Override
            public void setDurProgress(float dur) {

            }
        });


        brightSystemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the stored flag and reads it back so the field matches ReadBookControl,
                // then initBright updates the toggle, slider and window for the new mode.
                mReadBookControl.setReaderBrightSystem(!isSystemBright);
                isSystemBright = mReadBookControl.isReaderBrightSystem();
                initBright();
            }
        });

    }

    private void initBright() {
        brightSystemView.setSelected(isSystemBright);

        // System mode drops the window override. Manual mode moves the slider back to the last
        // manual value and applies it.
        if (isSystemBright) {
            brightProgress.setCanTouch(false);
            setScreenBrightness();
        } else {
            brightProgress.setCanTouch(true);
            brightProgress.setDurProgress(brightSettingBright);
            setScreenBrightness(brightSettingBright);
        }
    }

    /**
     * Persists both brightness values to ReadBookControl; until this runs, changes made in the
     * popup live only in the fields and the window.
     */
    public void saveSettingLight() {
        mReadBookControl.setReaderBrightValue(brightSettingBright);
        mReadBookControl.setReaderBrightSystem(isSystemBright);
    }

    public void setScreenBrightness() {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE makes the window follow the system brightness setting again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setScreenBrightness(int value) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // Window brightness is a 0 to 1 fraction, so the value is divided by 255; e.g. 128 gives
        // about 0.502.
        lp.screenBrightness = value * 1.0f / 255.0f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Reloads the saved values after showing, moves the slider to them and marks brightDefBox
        // for system mode, but doesn't reapply window brightness or change whether the slider can
        // be touched.
        super.showAtLocation(parent, gravity, x, y);
        initData();
        brightProgress.setDurProgress(brightSettingBright);
        brightDefBox.setSelected(isSystemBright);
    }

    @Override
    public void dismiss() {
        // Saves before the base dismiss, so the brightness values are stored whenever the popup
        // closes through this method.
        saveSettingLight();
        super.dismiss();
    }

    public void initReadBright() {
        // Only manual mode changes the window; in system mode the window is left as it is.
        if (!isSystemBright)
            setScreenBrightness(brightSettingBright);
    }
}
