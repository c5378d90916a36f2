/*
 * Displays one reader page: a layout holding a title, the text body, a battery gauge, a page
 * counter, an error panel and payment tips, shown or hidden by visibility. loadData records the
 * requested position and calls loading, which stamps a new timeTag and asks the LoadDataListener
 * for content. The reply arrives through updateData, which acts only when its timeTag equals the
 * latest one, so answers to superseded requests are dropped. updateData joins the page's line
 * pieces into the text, records the start and end offsets, fills the views and ends in
 * finishLoading, which shows the payment tips when the chapter content reports isTrade(). The
 * remaining methods apply the typeface, size, spacing and colors from a ReadBookControl.
 */
package com.alvevan.book.widget.viewCustom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.SpannableUtils;
import com.rensalin.commoncontrol.view.BatteryPowerView;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookContentOffset;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.widget.ReadBookControl;

import java.util.List;

public class BookContentView extends FrameLayout {
    private static final String TAG = "BookContentView";
    public static final int CUR_PAGE_INDEX_BEGIN = -1;
    public static final int CUR_PAGE_INDEX_END = -2;
    public static final int CUR_BOOK_MARK_INDEX = 0;

    /**
     * Request codes for loading(): RETRY asks the listener to reload the page and PAYMENT asks it
     * to buy the current chapter.
     */
    public static final int READER_BUTTON_RETRY = 2001;
    public static final int READER_BUTTON_PAYMENT = 2002;
    public static final int READER_BUTTON_PAYMENT_AUTO = 2003;

    private View view;
    private ImageView themeBackground;
    private TextView tvTitle;
    private RelativeLayout llContent;
    /**
     * Declared as ITextView because getLineCount needs its paint and line spacing values as well
     * as the text.
     */
    private ITextView tvContent;
    private LinearLayout tvContentWidget;
    private BatteryPowerView batteryPower;
    private TextView tvPage;
    private ErrorView wrongContainer;
    private FrameLayout paymentTipsView;
    private LinearLayout paymentTipsDialogBackground;
    private TextView paymentTipsCion;


    private String title;
    private long chapterId;
    private int durChapterIndex;
    private int chapterAll;
    private int curPageIndex;
    private int pageAll;

    /**
     * content is the joined text of the page's lines; contentOffset is the first line's offset,
     * contentOffset_END the last line's end offset, and offsetContent the first line's text.
     */
    private String content;
    private int contentOffset;
    private int contentOffset_END;
    private String offsetContent;

    private SetDataListener setDataListener;
    private ContentSwitchView.LoadDataListener loadDataListener;
    /**
     * Stamp of the latest request. loading() replaces it, and updateData only accepts a reply that
     * carries this same value.
     */
    public long timeTag = System.currentTimeMillis();
    private BookChapterBean curBookChapterBean;
    public BookContentView(Context context) {
        this(context, null);
    }

    public BookContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly, so this FrameLayout
        // generates the layout params.
        view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_content_switch_item, this, false);
        this.addView(view);
        themeBackground = view.findViewById(R.id.content_background);
        tvTitle = view.findViewById(R.id.tv_title);
        llContent = view.findViewById(R.id.ll_content);
        tvContent = view.findViewById(R.id.tv_content);
        tvContentWidget = view.findViewById(R.id.tv_content_widget);
        batteryPower = view.findViewById(R.id.tv_content_battery);
        tvPage = view.findViewById(R.id.tv_page);
        wrongContainer = view.findViewById(R.id.wrong_container);
        paymentTipsView=view.findViewById(R.id.reader_chapter_payment_tips_view);
        paymentTipsDialogBackground=view.findViewById(R.id.reader_chapter_payment_tips_dialog_background);
        paymentTipsCion=view.findViewById(R.id.reader_chapter_payment_tips_cion);
        wrongContainer.setWrongReadColor();
        wrongContainer.setBtnOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button does nothing until setLoadDataListener has supplied a listener.
                if (null != loadDataListener) {
                    loading(READER_BUTTON_RETRY);
                }
            }
        });
        paymentTipsCion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != loadDataListener) {
                    // Logged-in users start a purchase request; anyone else is sent to the login
                    // flow through the listener.
                    if (UserInfoManager.isLogin()) {
                        loading(READER_BUTTON_PAYMENT);
                    } else {
                        loadDataListener.fromAccountLogin();
                    }
                }
            }
        });
    }

    public void loading(int requestCode) {
        // The new stamp is set before the request is made, so any late reply to an earlier request
        // fails the check in updateData.
        timeTag = System.currentTimeMillis();
        if (null != loadDataListener) {
            switch (requestCode){
                case READER_BUTTON_RETRY:
                    // Retry shows the error panel, hides the text and the payment tips, then
                    // passes this view and the current position so the listener can answer through
                    // updateData.
                    wrongContainer.showCategory(2);
                    wrongContainer.setVisibility(VISIBLE);
                    llContent.setVisibility(INVISIBLE);
                    paymentTipsView.setVisibility(GONE);
                    loadDataListener.loadData(this, timeTag, durChapterIndex, curPageIndex, contentOffset);
                    break;
                case READER_BUTTON_PAYMENT:
                    // Payment keeps the text and the tips visible while the purchase request runs.
                    wrongContainer.setVisibility(GONE);
                    llContent.setVisibility(VISIBLE);
                    paymentTipsView.setVisibility(VISIBLE);
                    loadDataListener.paymentChapter(this,curBookChapterBean,timeTag, durChapterIndex, curPageIndex, contentOffset);
                    break;
                case READER_BUTTON_PAYMENT_AUTO:

                    break;
            }

        }
    }

    /**
     * Hides the error panel and shows the text. When the chapter bean or its content bean is null,
     * the tips keep whatever visibility they had.
     */
    public void finishLoading() {
        wrongContainer.setVisibility(GONE);
        llContent.setVisibility(VISIBLE);
        if (null!=curBookChapterBean&&null!=curBookChapterBean.getContentBean()&&curBookChapterBean.getContentBean().isTrade()) {
            paymentTipsView.setVisibility(VISIBLE);
            // The price is formatted into a string resource. An exception thrown while styling it
            // is printed and swallowed, so the tips stay visible even without the styling.
            String chapterPrice = getContext().getString(R.string.chapter_payment_button_tab, curBookChapterBean.getContentBean().getChapter_price());
            try {
                SpannableUtils.initHintTermSize(getContext(), paymentTipsCion, chapterPrice, 30, 4, chapterPrice.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(null!=curBookChapterBean&&null!=curBookChapterBean.getContentBean()&&!curBookChapterBean.getContentBean().isTrade()){
            paymentTipsView.setVisibility(GONE);
        }
    }

    /**
     * The message is stored in content but not written to tvContent. The counter is one-based:
     * curPageIndex 0 with pageAll 5 shows "1/5".
     */
    public void setNoData(String s) {
        content = s;
        tvPage.setText((curPageIndex + 1) + "/" + pageAll);
        finishLoading();
    }


    public void updateData(long timeTag, BookChapterBean chapterBean, List<BookContentOffset> offsetContentList, int durChapterIndex, int chapterAll, int curPageIndex, int pageAll, ReadBookControl readBookControl) {
        // A mismatched stamp means a newer request is pending, so the whole reply is ignored.
        if (timeTag == this.timeTag) {
            if (null != setDataListener) {
                // The listener is called before the fields below are updated, so it must read the
                // new position from its arguments and not from this view's getters.
                setDataListener.setDataFinish(this, durChapterIndex, chapterAll, curPageIndex, pageAll);
            }
            if (null == offsetContentList) {
                // With a null list the text becomes empty and the offsets keep their previous
                // values. An empty list gives the same result.
                content = "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // Example: entries with offset 100 (offset_end 140) and offset 140 (offset_end
                // 175) give contentOffset 100 and contentOffset_END 175, with content being both
                // lines joined.
                for (int i = 0; i < offsetContentList.size(); i++) {
                    stringBuilder.append(offsetContentList.get(i).getLineContent());
                    if (0 == i) {
                        contentOffset = offsetContentList.get(i).getOffset();
                        offsetContent = offsetContentList.get(i).getLineContent();
                    }
                    if (i == offsetContentList.size() - 1) {
                        contentOffset_END = offsetContentList.get(i).getOffset_end();
                    }
                }
                content = stringBuilder.toString();
            }
            curBookChapterBean = chapterBean;
            // chapterBean is dereferenced here without a check, so a null bean on an accepted
            // reply throws NullPointerException.
            this.chapterId = chapterBean.getChapter_id();
            this.title = chapterBean.getChapter_name();
            this.durChapterIndex = durChapterIndex;
            this.chapterAll = chapterAll;
            this.curPageIndex = curPageIndex;
            this.pageAll = pageAll;
            tvTitle.setText(this.title);
            tvContent.setText(content);
            // The battery gauge is refreshed on each accepted page using the current state held by
            // ReadBookControl.
            initDeviceInfo(readBookControl);
            tvPage.setText((this.curPageIndex + 1) + "/" + this.pageAll);
            finishLoading();
        }
    }


    /**
     * Records the requested position and starts a retry-style load. pageAll is left as it was, and
     * the page label stays blank until a reply arrives.
     */
    public void loadData(String title, int durChapterIndex, long durChapterID, int chapterAll, int readEndPageIndex, int oldOff) {
        this.chapterId = durChapterID;
        this.title = title;
        this.durChapterIndex = durChapterIndex;
        this.chapterAll = chapterAll;
        this.curPageIndex = readEndPageIndex;
        this.contentOffset = oldOff;
        tvTitle.setText(title);
        tvPage.setText("");
        loading(READER_BUTTON_RETRY);
    }

    public void setLoadDataListener(ContentSwitchView.LoadDataListener loadDataListener, SetDataListener setDataListener) {
        this.loadDataListener = loadDataListener;
        this.setDataListener = setDataListener;
    }

    public void wrongShow(WrongCategory wrongCategory) {
        // Only the text is hidden here. The payment tips keep their current visibility.
        wrongContainer.wrongShow(getContext(), wrongCategory, null);
        llContent.setVisibility(INVISIBLE);
    }

    public int getPageAll() {
        return pageAll;
    }

    public void setPageAll(int pageAll) {
        this.pageAll = pageAll;
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public int getContentOffset_END() {
        return contentOffset_END;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return title;
    }

    public String getOffsetContent() {
        return offsetContent;
    }

    public void setCurPageIndex(int curPageIndex) {
        this.curPageIndex = curPageIndex;
    }

    public int getDurChapterIndex() {
        return durChapterIndex;
    }

    public void setDurChapterIndex(int durChapterIndex) {
        this.durChapterIndex = durChapterIndex;
    }

    public int getChapterAll() {
        return chapterAll;
    }

    public void setChapterAll(int chapterAll) {
        this.chapterAll = chapterAll;
    }

    public SetDataListener getSetDataListener() {
        return setDataListener;
    }

    public void setSetDataListener(SetDataListener setDataListener) {
        this.setDataListener = setDataListener;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public ITextView getTvContent() {
        return tvContent;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public LinearLayout getTvWidget() {
        return tvContentWidget;
    }

    public ImageView getTvBackground() {
        return themeBackground;
    }

    /**
     * 获取指定高度的行数
     */
    public  int getLineCount(int height) {
        // The line height is the glyph height (descent minus ascent) plus the spacing added by the
        // multiplier and the extra amount.
        TextPaint textPaint = tvContent.getPaint();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float lineSpacing = textHeight * (tvContent.getLineSpacingMultiplier() - 1.0f) + tvContent.getLineSpacingExtra();
        float line = textHeight + lineSpacing;
        float lineCount = height / line;
        float topSpace = textHeight / line;
        // A partial last line is counted only when its leftover pixels exceed the glyph height
        // plus a tenth of a line. Example: glyph height 40, multiplier 1.5, extra 0 gives a line
        // of 60. A height of 1000 gives 16.67 (leftover 40, not above 46), so the result is 16. A
        // height of 1070 gives 17.83 (leftover 50), so the result is 18.
        boolean isLine = (lineCount - (int) lineCount) > (topSpace + 0.1);
        return isLine ? (int) lineCount + 1 : (int) lineCount;
    }

    public void setReadBookControl(ReadBookControl readBookControl) {
        // The typeface is set first, then the size and spacing, then the colors. getLineCount
        // reads the resulting paint and spacing.
        setTextThemeFont(readBookControl);
        setTextThemeExtra(readBookControl);
        changeThemeColor(readBookControl);
    }

    public void changeThemeColor(ReadBookControl readBookControl) {
        themeBackground.setImageResource(readBookControl.getTextBackground());
        paymentTipsDialogBackground.setBackground(readBookControl.getPaymentDialogBackgroundColor());
        tvTitle.setTextColor(readBookControl.getTextWidgetColor());
        tvContent.setTextColor(readBookControl.getTextColor());
        batteryPower.setBodyStroke(readBookControl.getTextBatteryBackground());
        batteryPower.setProgressDrawable(readBookControl.getTextBatteryProgress());
        batteryPower.setHatColor(readBookControl.getTextWidgetColor());
        tvPage.setTextColor(readBookControl.getTextWidgetColor());
        wrongContainer.setTipsTextColor(readBookControl.getTextColor());
        wrongContainer.setWrongColor(readBookControl);
    }

    public void setTextThemeExtra(ReadBookControl readBookControl) {
        // The size is taken in pixels, as the line spacing extra is.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, readBookControl.getTextSize());
        // TextView.setLineSpacing takes the additive extra first and the multiplier second.
        // getLineCount uses both values.
        tvContent.setLineSpacing(readBookControl.getTextExtra(), readBookControl.getTextMultiplier());
    }

    public void setTextThemeFont(ReadBookControl readBookControl) {
        // One typeface is shared by the title, the error tips and the body. The page counter and
        // the battery gauge are not changed.
        Typeface typeface=readBookControl.getTextFontTheme();
        tvTitle.setTypeface(typeface);
        wrongContainer.setTipsTypeface(typeface);
        tvContent.setTypeface(typeface);
    }

    public void initDeviceInfo(ReadBookControl readBookControl) {
        // findViewById returns null when the layout lacks this id, and the guard covers that case.
        if (null == batteryPower) {
            return;
        }
        batteryPower.change(readBookControl.getBatteryState(), readBookControl.getBatteryMax(), readBookControl.getBatteryProgress());
    }

    public interface SetDataListener {
        /**
         * Called from updateData with the accepted position, and minPageIndex receives that call's
         * curPageIndex.
         */
        void setDataFinish(BookContentView bookContentView, int durChapterIndex, int chapterAll, int minPageIndex, int pageAll);
    }
}
