/*
 * Menu panel that offers the same size, spacing and font controls as the popup, built as a
 * LinearLayout that inflates the same layout into itself. Views and listeners are set up in the
 * constructor, but the ReadBookControl and listener come later from setReaderMenuChangeListener.
 * That call also marks the stored choices. Because the callbacks use mReadBookControl, that call
 * has to come before the user touches the controls. A font click reports through
 * downloadPermissions, and downloadPermissionsNeeds, fontDownloadProgress and fontUpdate run the
 * download and selection steps.
 */
package com.alvevan.book.mRead;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.quarito.widget.bar.NodeSeekBarView;

import com.alvevan.book.R;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.manager.ServiceConfigManager;
import com.alvevan.book.widget.ReadBookControl;

/**
 * 阅读菜单中的字体设置视图
 * 拥有SeekBar(进度条)、行间距与字体按钮
 */
public class ReaderMenuFontView extends LinearLayout {

    //  字体大小调节
    private NodeSeekBarView changeFontSize;

    //  行间距
    private LinearLayout multiplierSmall;
    /**
     * The four spacing buttons map to indices 1 to 4 in the order normal is 2, small 1, large 3,
     * huge 4.
     */
    private LinearLayout multiplierNormal;
    private LinearLayout multiplierLarge;
    private LinearLayout multiplierHuge;

    //  字体
    private TextView fontStyleSystem;

    /**
     * Loading bar and label for each downloadable font; during a download the bar shows and the
     * label is hidden.
     */
    private ProgressBar fontStyleKaiLoading;
    private TextView fontStyleKai;

    private ProgressBar fontStyleBlackLoading;
    private TextView fontStyleBlack;

    private ProgressBar fontStyleSongLoading;
    private TextView fontStyleSong;

    /**
     * Null until setReaderMenuChangeListener is called; each use is guarded.
     */
    private OnReaderMenuChangeListener readerMenuChangeListener;
    /**
     * Supplied by setReaderMenuChangeListener rather than fetched here, and not guarded, so every
     * update path needs it set first.
     */
    private ReadBookControl mReadBookControl;

    public ReaderMenuFontView(Context context) {
        // Delegates to the two-argument constructor, so init runs once per instance.
        this(context, null);
    }

    public ReaderMenuFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ReaderMenuFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Stores the control and listener, then restores the three controls from the stored indices.
     * Each update method writes its index back, so the stored values stay as they were.
     */
    public void setReaderMenuChangeListener(ReadBookControl readBookControl, OnReaderMenuChangeListener fontThemeListener) {
        this.mReadBookControl = readBookControl;
        this.readerMenuChangeListener = fontThemeListener;

        updateTextSize(readBookControl.getTextThemeExtraIndex());
        updateLineMultiplier(readBookControl.getTextMultiplierIndex());
        updateFont(readBookControl.getTextFontIndex());
    }

    /**
     * Inflating with this as root attaches the layout's views directly to the panel, so
     * findViewById below searches the panel itself. bindEvent runs last because it needs every
     * view found first.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_font_popup, this);

        changeFontSize = findViewById(R.id.reader_menu_changefontsize);

        multiplierSmall = findViewById(R.id.reader_menu_font_multiplier_small);
        multiplierNormal = findViewById(R.id.reader_menu_font_multiplier_normal);
        multiplierLarge = findViewById(R.id.reader_menu_font_multiplier_large);
        multiplierHuge = findViewById(R.id.reader_menu_font_multiplier_huge);

        fontStyleSystem = findViewById(R.id.reader_menu_font_theme_system);

        fontStyleKaiLoading = findViewById(R.id.reader_menu_font_theme_kaiti_loading);
        fontStyleKai = findViewById(R.id.reader_menu_font_theme_kai);

        fontStyleBlackLoading = findViewById(R.id.reader_menu_font_theme_black_loading);
        fontStyleBlack = findViewById(R.id.reader_menu_font_theme_black);

        fontStyleSongLoading = findViewById(R.id.reader_menu_font_theme_songti_loading);
        fontStyleSong = findViewById(R.id.reader_menu_font_theme_song);

        bindEvent();
    }

    /**
     * Shifts the one-based stored index to the zero-based bar position, for example index 1 to
     * position 0.
     */
    private void updateTextSize(int extraIndex) {
        changeFontSize.setSeekBarPosition(extraIndex - 1);
        mReadBookControl.setTextThemeExtraIndex(extraIndex);
    }

    /**
     * Re-enables all four buttons, then disables the one at the index to mark it as current. Any
     * other index leaves all enabled, and it is still stored.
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

    /**
     * Same marking for fonts, with 1 system, 2 kai, 3 black, 4 song. A disabled label is the
     * active font.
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
                // Position 0 maps to index 1, so a choice at position 4 stores and reports 5.
                int textThemeExtraIndex = position + 1;
                mReadBookControl.setTextThemeExtraIndex(textThemeExtraIndex);
                if (readerMenuChangeListener != null) {
                    readerMenuChangeListener.changeThemeExtra(textThemeExtraIndex);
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
     * One listener serves the four spacing buttons and picks the index from the clicked view's id.
     * An unmatched id gives 0.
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
            // The panel and store are updated before the listener is notified.
            updateLineMultiplier(multiplier);
            if (readerMenuChangeListener != null) {
                readerMenuChangeListener.changeThemeMultiplier(multiplier);
            }
        }
    };

    /**
     * Only reports the chosen index to downloadPermissions. Selection happens later in
     * downloadPermissionsNeeds, so a click alone changes nothing on screen.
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
            if (readerMenuChangeListener != null) {
                readerMenuChangeListener.downloadPermissions(fontTheme);
            }
        }
    };

    /**
     * Fonts 2 to 4 need a downloaded file. A missing config entry is passed to downloadFont as
     * null with no loading bar. A file not yet on disk shows the loading bar, requests the
     * download and returns early, leaving the current selection in place. Every other path,
     * including index 1, selects and reports the font directly.
     */
    public void downloadPermissionsNeeds(int fontTheme) {
        switch (fontTheme) {
            case 2: { // kaiti
                ServiceConfig_FontTheme kaiti = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("kaiti"));
                if (kaiti == null) {
                    if (readerMenuChangeListener != null) {
                        readerMenuChangeListener.downloadFont(fontTheme, kaiti);
                    }
                    return;
                }
                if (!mReadBookControl.isFontDownload(kaiti.getUrl())) {
                    // INVISIBLE keeps the label's layout space, so the bar takes its place without
                    // the row resizing.
                    fontStyleKaiLoading.setVisibility(View.VISIBLE);
                    fontStyleKai.setVisibility(View.INVISIBLE);
                    if (readerMenuChangeListener != null) {
                        readerMenuChangeListener.downloadFont(fontTheme, kaiti);
                    }
                    return;
                }
            }
            break;
            case 3: { // heiti
                ServiceConfig_FontTheme heiti = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("heiti"));
                if (heiti == null) {
                    if (readerMenuChangeListener != null) {
                        readerMenuChangeListener.downloadFont(fontTheme, heiti);
                    }
                    return;
                }
                if (!mReadBookControl.isFontDownload(heiti.getUrl())) {
                    fontStyleBlackLoading.setVisibility(View.VISIBLE);
                    fontStyleBlack.setVisibility(View.INVISIBLE);
                    if (readerMenuChangeListener != null) {
                        readerMenuChangeListener.downloadFont(fontTheme, heiti);
                    }
                    return;
                }
            }
            break;
            case 4: {// songti
                ServiceConfig_FontTheme songti = ServiceConfigManager.readFontThemeItem(new ServiceConfig_FontTheme("songti"));
                if (songti == null) {
                    if (readerMenuChangeListener != null) {
                        readerMenuChangeListener.downloadFont(fontTheme, songti);
                    }
                    return;
                }
                if (!mReadBookControl.isFontDownload(songti.getUrl())) {
                    fontStyleSongLoading.setVisibility(View.VISIBLE);
                    fontStyleSong.setVisibility(View.INVISIBLE);
                    if (readerMenuChangeListener != null) {
                        readerMenuChangeListener.downloadFont(fontTheme, songti);
                    }
                    return;
                }
            }
            break;
        }
        // Reached only when the font is usable now.
        updateFont(fontTheme);
        if (readerMenuChangeListener != null) {
            readerMenuChangeListener.changeThemeFont(fontTheme);
        }
    }

    /**
     * Ends a download: the progress text is replaced by the font's name, the label returns and the
     * bar is removed with GONE, then the font is selected and reported. An unmatched name keeps
     * index 0, which enables all four buttons and stores and reports 0.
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
        if (readerMenuChangeListener != null) {
            readerMenuChangeListener.changeThemeFont(fontThemeIndex);
        }
    }

    /**
     * Writes the progress text into the matching label; other names are ignored. The label is
     * hidden behind the loading bar until fontUpdate puts the font's name back.
     */
    public void fontDownloadProgress(ServiceConfig_FontTheme fontTheme, String progress) {
        // The system font has no download, so only the three downloadable names are checked.
        if (fontTheme.equals(new ServiceConfig_FontTheme("kaiti"))) {
            fontStyleKai.setText(progress);
        } else if (fontTheme.equals(new ServiceConfig_FontTheme("heiti"))) {
            fontStyleBlack.setText(progress);
        } else if (fontTheme.equals(new ServiceConfig_FontTheme("songti"))) {
            fontStyleSong.setText(progress);
        }
    }
}
