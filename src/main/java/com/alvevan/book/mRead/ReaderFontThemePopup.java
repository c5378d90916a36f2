/*
 * Popup window for choosing text size, line spacing and one of four fonts. It keeps each choice in
 * the shared ReadBookControl and reports it to an OnReaderMenuChangeListener. The constructor
 * inflates the layout, reads the stored indices to mark the current choices, then wires the click
 * and seek listeners. A font click only reports the chosen index through downloadPermissions.
 * downloadPermissionsNeeds then either requests a download behind a loading bar or applies the
 * font, and fontDownloadProgress and fontUpdate carry that download's progress and completion back
 * into the labels.
 */
package com.alvevan.book.mRead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.quarito.widget.bar.NodeSeekBarView;

import com.alvevan.book.R;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.manager.ServiceConfigManager;
import com.alvevan.book.widget.ReadBookControl;

/**
 * 字体改变弹出窗口
 * 拥有SeekBar(进度条)、行间距与字体按钮
 */
public class ReaderFontThemePopup extends PopupWindow {

    private static final String TAG = "ReaderFontThemePopup";

    /**
     * Context used for inflating the layout and loading the background drawable.
     */
    private Context mContext;
    /**
     * Root of the inflated layout; every control below is looked up inside it.
     */
    private View mView;

    //  字体大小调节
    private NodeSeekBarView changeFontSize;

    //  行间距
    private LinearLayout multiplierSmall;
    /**
     * The four spacing buttons stand for indices 1 to 4 in the order small, normal, large, huge.
     */
    private LinearLayout multiplierNormal;
    private LinearLayout multiplierLarge;
    private LinearLayout multiplierHuge;

    //  字体
    private TextView fontStyleSystem;

    /**
     * Each downloadable font has a loading bar paired with its label; only one of the pair is
     * meant to show at a time.
     */
    private ProgressBar fontStyleKaiLoading;
    private TextView fontStyleKai;

    private ProgressBar fontStyleBlackLoading;
    private TextView fontStyleBlack;

    private ProgressBar fontStyleSongLoading;
    private TextView fontStyleSong;

    /**
     * May be null; every call on it is guarded, so the popup still updates its own state without a
     * listener.
     */
    private OnReaderMenuChangeListener fontThemeListener;
    /**
     * Shared settings store from ReadBookControl.getInstance(); it is both read to restore the
     * controls and written on every change.
     */
    private ReadBookControl mReadBookControl;

    /**
     * The order of the init calls matters: initData must fill mReadBookControl before bindView
     * reads the stored indices, and bindView must find the views before bindEvent attaches
     * listeners to them.
     */
    public ReaderFontThemePopup(Context mContext, OnReaderMenuChangeListener fontThemeListener) {
        super(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mContext = mContext;
        this.fontThemeListener = fontThemeListener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_reader_menu_font_popup, null);
        this.setContentView(mView);
        initData();
        bindView();
        bindEvent();
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupview_backgrund));
        // The popup is not focusable but still receives touches on its own controls.
        this.setFocusable(false);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.anim_pop_windowbottom);
    }

    private void initData() {
        mReadBookControl = ReadBookControl.getInstance();
    }

    private void bindView() {
        changeFontSize = mView.findViewById(R.id.reader_menu_changefontsize);
        // Seek bar positions start at 0 while the stored index starts at 1, so a stored 3 puts the
        // thumb at position 2.
        updateTextSize(mReadBookControl.getTextThemeExtraIndex());

        initLineMultiplierView();
        updateLineMultiplier(mReadBookControl.getTextMultiplierIndex());

        initFontView();
        updateFont(mReadBookControl.getTextFontIndex());
    }

    /**
     * Moves the thumb and writes the same index back to the store; writing it back leaves the
     * stored value unchanged.
     */
    private void updateTextSize(int extraIndex) {
        Log.d(TAG, "updateTextSize: extraIndex = " + extraIndex);
        changeFontSize.setSeekBarPosition(extraIndex - 1);
        mReadBookControl.setTextThemeExtraIndex(extraIndex);
    }

    private void initLineMultiplierView() {
        multiplierSmall = mView.findViewById(R.id.reader_menu_font_multiplier_small);
        multiplierNormal = mView.findViewById(R.id.reader_menu_font_multiplier_normal);
        multiplierLarge = mView.findViewById(R.id.reader_menu_font_multiplier_large);
        multiplierHuge = mView.findViewById(R.id.reader_menu_font_multiplier_huge);
    }

    /**
     * A disabled button marks the current choice. All four are re-enabled first so the previous
     * choice is cleared, then the one matching the index is disabled. An index outside 1 to 4
     * leaves every button enabled but is still stored.
     */
    private void updateLineMultiplier(int multiplierIndex) {
        multiplierSmall.setEnabled(true);
        multiplierNormal.setEnabled(true);
        multiplierLarge.setEnabled(true);
        multiplierHuge.setEnabled(true);

        switch (multiplierIndex) {
            case 1:
                multiplierSmall.setEnabled(false);
                break;
            case 2:
                multiplierNormal.setEnabled(false);
                break;
            case 3:
                multiplierLarge.setEnabled(false);
                break;
            case 4:
                multiplierHuge.setEnabled(false);
                break;
        }
        mReadBookControl.setTextMultiplierIndex(multiplierIndex);
    }

    private void initFontView() {
        fontStyleSystem = mView.findViewById(R.id.reader_menu_font_theme_system);

        fontStyleKaiLoading = mView.findViewById(R.id.reader_menu_font_theme_kaiti_loading);
        fontStyleKai = mView.findViewById(R.id.reader_menu_font_theme_kai);

        fontStyleBlackLoading = mView.findViewById(R.id.reader_menu_font_theme_black_loading);
        fontStyleBlack = mView.findViewById(R.id.reader_menu_font_theme_black);

        fontStyleSongLoading = mView.findViewById(R.id.reader_menu_font_theme_songti_loading);
        fontStyleSong = mView.findViewById(R.id.reader_menu_font_theme_song);
    }

    /**
     * Same scheme as the spacing buttons: 1 system, 2 kai, 3 black, 4 song. The disabled label is
     * the active font, and the index is stored even when no case matches.
     */
    private void updateFont(int fontIndex) {
        fontStyleSystem.setEnabled(true);
        fontStyleKai.setEnabled(true);
        fontStyleBlack.setEnabled(true);
        fontStyleSong.setEnabled(true);

        switch (fontIndex) {
            case 1:
                fontStyleSystem.setEnabled(false);
                break;
            case 2:
                fontStyleKai.setEnabled(false);
                break;
            case 3:
                fontStyleBlack.setEnabled(false);
                break;
            case 4:
                fontStyleSong.setEnabled(false);
                break;
        }
        mReadBookControl.setTextFontIndex(fontIndex);
    }

    private void bindEvent() {

        changeFontSize.setOnChoiceListener(new NodeSeekBarView.OnSeekChoiceListener() {
            @Override
            public void onSeekChoice(int position) {
                // Converts the zero-based position to the stored index; for example, position 2
                // stores and reports 3.
                int textThemeExtraIndex = position + 1;
                Log.d(TAG, "onSeekChoice: textThemeExtraIndex = " + position);
                mReadBookControl.setTextThemeExtraIndex(textThemeExtraIndex);
                if (fontThemeListener != null) {
                    fontThemeListener.changeThemeExtra(textThemeExtraIndex);
                }
            }
        });

        multiplierSmall.setOnClickListener(multiplierListener);
        multiplierNormal.setOnClickListener(multiplierListener);
        multiplierLarge.setOnClickListener(multiplierListener);
        multiplierHuge.setOnClickListener(multiplierListener);

        fontStyleSystem.setOnClickListener(fontStyleListener);
        fontStyleKai.setOnClickListener(fontStyleListener);
        fontStyleBlack.setOnClickListener(fontStyleListener);
        fontStyleSong.setOnClickListener(fontStyleListener);

    }

    /**
     * Shared by all four spacing buttons and tells them apart by view id. An id missing from the
     * switch leaves 0, which updateLineMultiplier stores with no button disabled.
     */
    private View.OnClickListener multiplierListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int multiplier = 0;
            switch (v.getId()) {
                case R.id.reader_menu_font_multiplier_small:
                    multiplier = 1;
                    break;
                case R.id.reader_menu_font_multiplier_normal:
                    multiplier = 2;
                    break;
                case R.id.reader_menu_font_multiplier_large:
                    multiplier = 3;
                    break;
                case R.id.reader_menu_font_multiplier_huge:
                    multiplier = 4;
                    break;
            }
            // The UI and store are updated before the listener hears of the change, so the
            // listener reads the new value from ReadBookControl.
            updateLineMultiplier(multiplier);
            if (fontThemeListener != null) {
                fontThemeListener.changeThemeMultiplier(multiplier);
            }
        }
    };

    /**
     * Does not apply the font. It only passes the index to downloadPermissions and leaves the
     * selection to downloadPermissionsNeeds.
     */
    private View.OnClickListener fontStyleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int fontTheme = 0;
            switch (v.getId()) {
                case R.id.reader_menu_font_theme_system:
                    fontTheme = 1;
                    break;
                case R.id.reader_menu_font_theme_kai:
                    fontTheme = 2;
                    break;
                case R.id.reader_menu_font_theme_black:
                    fontTheme = 3;
                    break;
                case R.id.reader_menu_font_theme_song:
                    fontTheme = 4;
                    break;
            }
            if (fontThemeListener != null) {
                fontThemeListener.downloadPermissions(fontTheme);
            }
        }
    };

    /**
     * For fonts 2 to 4 it looks up the configured entry by name. With no entry it calls
     * downloadFont with null and stops, leaving the labels untouched. If the file at the entry's
     * URL is not yet downloaded, it swaps the label for its loading bar, requests the download and
     * returns without changing the selection. Font 1, any other index, and a font already on disk
     * fall through to select and report the font.
     */
    public void downloadPermissionsNeeds(int fontTheme) {
        switch (fontTheme) {
            case 2: { // kaiti
                ServiceConfig_FontTheme kaiti = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("kaiti"));
                if (kaiti == null) {
                    if (fontThemeListener != null) {
                        fontThemeListener.downloadFont(fontTheme, kaiti);
                    }
                    return;
                }
                if (!mReadBookControl.isFontDownload(kaiti.getUrl())) {
                    // INVISIBLE rather than GONE keeps the label's space in the layout while the
                    // bar shows.
                    fontStyleKaiLoading.setVisibility(View.VISIBLE);
                    fontStyleKai.setVisibility(View.INVISIBLE);
                    if (fontThemeListener != null) {
                        fontThemeListener.downloadFont(fontTheme, kaiti);
                    }
                    return;
                }
            }
            break;
            case 3: { // heiti
                ServiceConfig_FontTheme heiti = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("heiti"));
                if (heiti == null) {
                    if (fontThemeListener != null) {
                        fontThemeListener.downloadFont(fontTheme, heiti);
                    }
                    return;
                }
                if (!mReadBookControl.isFontDownload(heiti.getUrl())) {
                    fontStyleBlackLoading.setVisibility(View.VISIBLE);
                    fontStyleBlack.setVisibility(View.INVISIBLE);
                    if (fontThemeListener != null) {
                        fontThemeListener.downloadFont(fontTheme, heiti);
                    }
                    return;
                }
            }
            break;
            case 4: {// songti
                ServiceConfig_FontTheme songti = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("songti"));
                if (songti == null) {
                    if (fontThemeListener != null) {
                        fontThemeListener.downloadFont(fontTheme, songti);
                    }
                    return;
                }
                if (!mReadBookControl.isFontDownload(songti.getUrl())) {
                    fontStyleSongLoading.setVisibility(View.VISIBLE);
                    fontStyleSong.setVisibility(View.INVISIBLE);
                    if (fontThemeListener != null) {
                        fontThemeListener.downloadFont(fontTheme, songti);
                    }
                    return;
                }
            }
            break;
        }
        // Reached only when no download is needed.
        updateFont(fontTheme);
        if (fontThemeListener != null) {
            fontThemeListener.changeThemeFont(fontTheme);
        }
    }

    /**
     * Completes a download begun in downloadPermissionsNeeds. It restores the font's name over any
     * progress text, shows the label and removes the bar, then selects and reports that font. A
     * name other than the three leaves the index at 0, so all four buttons end up enabled and 0 is
     * stored and reported.
     */
    public void fontUpdate(ServiceConfig_FontTheme fontTheme) {
        int fontThemeIndex = 0;
        if (fontTheme.equals(new ServiceConfig_FontTheme("kaiti"))) {
            fontStyleKai.setText(R.string.read_font_kai);
            fontStyleKai.setVisibility(View.VISIBLE);
            fontStyleKaiLoading.setVisibility(View.GONE);
            fontThemeIndex = 2;
        } else if (fontTheme.equals(new ServiceConfig_FontTheme("heiti"))) {
            fontStyleBlack.setText(R.string.read_font_black);
            fontStyleBlack.setVisibility(View.VISIBLE);
            fontStyleBlackLoading.setVisibility(View.GONE);
            fontThemeIndex = 3;
        } else if (fontTheme.equals(new ServiceConfig_FontTheme("songti"))) {
            fontStyleSong.setText(R.string.read_font_song);
            fontStyleSong.setVisibility(View.VISIBLE);
            fontStyleSongLoading.setVisibility(View.GONE);
            fontThemeIndex = 4;
        }
        updateFont(fontThemeIndex);
        if (fontThemeListener != null) {
            fontThemeListener.changeThemeFont(fontThemeIndex);
        }
    }

    /**
     * Writes the progress text into the matching label. Names other than the three are ignored.
     * The label is hidden behind the loading bar until fontUpdate puts the font's name back.
     */
    public void fontDownloadProgress(ServiceConfig_FontTheme fontTheme, String progress) {
        // Only the three downloadable names are matched; the system font has no progress label.
        if (fontTheme.equals(new ServiceConfig_FontTheme("kaiti"))) {
            fontStyleKai.setText(progress);
        } else if (fontTheme.equals(new ServiceConfig_FontTheme("heiti"))) {
            fontStyleBlack.setText(progress);
        } else if (fontTheme.equals(new ServiceConfig_FontTheme("songti"))) {
            fontStyleSong.setText(progress);
        }
    }
}
