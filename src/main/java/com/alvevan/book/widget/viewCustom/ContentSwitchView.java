package com.alvevan.book.widget.viewCustom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.widget.ReadBookControl;

import java.util.HashMap;
import java.util.Map;

/**
 * Page container of the reader. It holds three BookContentView pages: the previous one (above,
 * slid out to the left while idle), the current one, and the next one (below the current page).
 * Turning forward slides the current page off to the left and uncovers the next page; turning
 * back slides the previous page in from the left. After a turn the three views rotate, and the
 * page that went out of use is loaded as the new neighbour.
 * <p>
 * A page only knows its chapter, page index and page count once its content has arrived
 * (BookContentView.updateData), so the neighbours of the current page are requested only then:
 * inside a chapter they are page p - 1 and p + 1; at a chapter's first page the previous page is
 * the last page of the previous chapter (BookContentView.CUR_PAGE_INDEX_END), and at its last page
 * the next page is the first page of the next chapter (CUR_PAGE_INDEX_BEGIN at offset 0).
 */
public class ContentSwitchView extends FrameLayout implements BookContentView.SetDataListener {

    private static final long ANIM_DURATION = 250;

    /**
     * A page with no content to show (before the first page or after the last one), a page whose
     * content has been asked for, and a page showing its content.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_READY = 2;

    private ReadBookControl readBookControl;
    private LoadDataListener loadDataListener;

    private BookContentView prePage;
    private BookContentView durPage;
    private BookContentView nextPage;
    private final Map<BookContentView, Integer> pageStates = new HashMap<>();

    private int chapterAll;
    private boolean lineCountReported;
    private int lineCount;

    private int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * 1 while the finger drags towards the next page, -1 towards the previous one, 0 when the
     * direction is not yet known or the page in that direction does not exist.
     */
    private int dragDirection;
    private boolean animating;
    private View animatingView;

    public ContentSwitchView(Context context) {
        this(context, null);
    }

    public ContentSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Added bottom to top: the next page lies under the current one, the previous one above.
        nextPage = new BookContentView(getContext());
        durPage = new BookContentView(getContext());
        prePage = new BookContentView(getContext());
        addView(nextPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(durPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(prePage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        prePage.setVisibility(INVISIBLE);
        pageStates.put(prePage, STATE_NONE);
        pageStates.put(durPage, STATE_NONE);
        pageStates.put(nextPage, STATE_NONE);
    }

    /**
     * Applies the reader settings to the pages and reports success. The number of lines per page
     * is reported through LoadDataListener.initData once the pages have been laid out.
     */
    public void bookReadInit(OnBookReadInitListener initListener) {
        readBookControl = getReadBookControl();
        BookContentView[] pages = {prePage, durPage, nextPage};
        for (BookContentView page : pages) {
            page.setReadBookControl(readBookControl);
            page.initDeviceInfo(readBookControl);
        }
        if (initListener != null) {
            initListener.success();
        }
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
        prePage.setLoadDataListener(loadDataListener, this);
        durPage.setLoadDataListener(loadDataListener, this);
        nextPage.setLoadDataListener(loadDataListener, this);
        if (!lineCountReported) {
            postLineCount(false);
        }
    }

    public ReadBookControl getReadBookControl() {
        if (readBookControl == null) {
            readBookControl = ReadBookControl.getInstance();
        }
        return readBookControl;
    }

    /**
     * Opens a chapter. durPageIndex is a page index, CUR_PAGE_INDEX_BEGIN (the page holding char
     * offset) or CUR_PAGE_INDEX_END (the chapter's last page). The neighbours are dropped and
     * requested again once the new page has arrived.
     */
    public void setInitData(int durChapterIndex, int chapterAll, int durPageIndex, int offset) {
        if (chapterAll <= 0) {
            return;
        }
        this.chapterAll = chapterAll;
        if (durChapterIndex < 0) {
            durChapterIndex = 0;
        } else if (durChapterIndex >= chapterAll) {
            durChapterIndex = chapterAll - 1;
        }
        stopAnimation();
        resetPositions();
        setNone(prePage);
        setNone(nextPage);
        loadPage(durPage, durChapterIndex, durPageIndex, offset);
    }

    /**
     * Shows the loading state on the current page without asking for content.
     */
    public void startLoading() {
        durPage.wrongShow(WrongCategory.WrongLoading_Request);
    }

    public void showWrong(WrongCategory wrongCategory) {
        durPage.wrongShow(wrongCategory);
    }

    public void changeBatteryProgress() {
        prePage.initDeviceInfo(getReadBookControl());
        durPage.initDeviceInfo(getReadBookControl());
        nextPage.initDeviceInfo(getReadBookControl());
    }

    public void changeThemeBackground() {
        prePage.changeThemeColor(getReadBookControl());
        durPage.changeThemeColor(getReadBookControl());
        nextPage.changeThemeColor(getReadBookControl());
    }

    /**
     * Text size and line spacing changed: the pages take them over and the chapter is paged again.
     */
    public void changeTextThemeExtra() {
        prePage.setTextThemeExtra(getReadBookControl());
        durPage.setTextThemeExtra(getReadBookControl());
        nextPage.setTextThemeExtra(getReadBookControl());
        relayout();
    }

    public void changeTextFont() {
        prePage.setTextThemeFont(getReadBookControl());
        durPage.setTextThemeFont(getReadBookControl());
        nextPage.setTextThemeFont(getReadBookControl());
        relayout();
    }

    public Paint getTextPaint() {
        return durPage.getTvContent().getPaint();
    }

    public Float getTextMultiplier() {
        return getReadBookControl().getTextMultiplier();
    }

    public int getTextFontIndex() {
        return getReadBookControl().getTextFontIndex();
    }

    /**
     * The width in px the text of a page may take.
     */
    public int getContentWidth() {
        ITextView tvContent = durPage.getTvContent();
        int width = tvContent.getWidth();
        if (width <= 0) {
            width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        }
        return width - tvContent.getPaddingLeft() - tvContent.getPaddingRight();
    }

    /**
     * Volume keys turn the page while key paging is on (down: next page, up: previous page).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isPagingKey(keyCode)) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                turnNext();
            } else {
                turnPre();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The release of a paging key is consumed too, so the system volume does not change.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isPagingKey(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private boolean isPagingKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && Boolean.TRUE.equals(getReadBookControl().getCanKeyPaging());
    }

    ////////////////////////////////////////////////////////////////////////////// layout

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        postLineCount(false);
    }

    private void postLineCount(final boolean force) {
        post(new Runnable() {
            @Override
            public void run() {
                reportLineCount(force);
            }
        });
    }

    /**
     * Tells the listener how many text lines fit on a page; it then pages the book and opens it.
     * A layout pass reports only a changed count; a change of the text settings always reports,
     * since the lines themselves change.
     */
    private void reportLineCount(boolean force) {
        if (loadDataListener == null) {
            return;
        }
        ITextView tvContent = durPage.getTvContent();
        int height = tvContent.getHeight() - tvContent.getPaddingTop() - tvContent.getPaddingBottom();
        if (height <= 0) {
            return;
        }
        int count = durPage.getLineCount(height);
        if (lineCountReported && !force && count == lineCount) {
            return;
        }
        lineCountReported = true;
        lineCount = count;
        loadDataListener.initData(count);
    }

    /**
     * The current position is saved first, so paging again reopens the same place.
     */
    private void relayout() {
        if (loadDataListener == null) {
            return;
        }
        if (stateOf(durPage) == STATE_READY) {
            loadDataListener.changeTheme(durPage.getDurChapterIndex(), durPage.getCurPageIndex(),
                    durPage.getChapterId(), durPage.getChapterName(), durPage.getContentOffset(),
                    durPage.getContentOffset_END());
        }
        if (lineCountReported) {
            postLineCount(true);
        }
    }

    ////////////////////////////////////////////////////////////////////////////// pages

    private int stateOf(BookContentView page) {
        Integer state = pageStates.get(page);
        return state == null ? STATE_NONE : state;
    }

    private void loadPage(BookContentView page, int chapterIndex, int pageIndex, int offset) {
        pageStates.put(page, STATE_LOADING);
        String title = loadDataListener == null ? "" : loadDataListener.getChapterTitle(chapterIndex);
        long chapterId = loadDataListener == null ? 0 : loadDataListener.getChapterID(chapterIndex);
        page.loadData(title, chapterIndex, chapterId, chapterAll, pageIndex, offset);
    }

    /**
     * A result still on its way to this page is dropped, because it carries the old tag.
     */
    private void setNone(BookContentView page) {
        pageStates.put(page, STATE_NONE);
        page.setTimeTag(-1);
    }

    @Override
    public void setDataFinish(final BookContentView bookContentView, int durChapterIndex, int chapterAll,
                              int minPageIndex, int pageAll) {
        // Called before the page takes over the new fields, so the work runs after it.
        final long tag = bookContentView.getTimeTag();
        post(new Runnable() {
            @Override
            public void run() {
                if (bookContentView.getTimeTag() != tag) {
                    return;
                }
                pageStates.put(bookContentView, STATE_READY);
                if (bookContentView == durPage) {
                    onDurPageReady();
                }
            }
        });
    }

    private void onDurPageReady() {
        reportProgress();
        loadNeighbours();
    }

    private void reportProgress() {
        if (loadDataListener != null) {
            loadDataListener.updateProgress(durPage.getDurChapterIndex(), durPage.getCurPageIndex(),
                    durPage.getChapterId(), durPage.getChapterName(), durPage.getContentOffset(),
                    durPage.getContentOffset_END());
        }
    }

    private void loadNeighbours() {
        int chapterIndex = durPage.getDurChapterIndex();
        int pageIndex = durPage.getCurPageIndex();
        int pageAll = durPage.getPageAll();
        if (pageIndex + 1 < pageAll) {
            ensurePage(nextPage, chapterIndex, pageIndex + 1);
        } else if (chapterIndex + 1 < chapterAll) {
            ensurePage(nextPage, chapterIndex + 1, BookContentView.CUR_PAGE_INDEX_BEGIN);
        } else {
            setNone(nextPage);
        }
        if (pageIndex > 0) {
            ensurePage(prePage, chapterIndex, pageIndex - 1);
        } else if (chapterIndex > 0) {
            ensurePage(prePage, chapterIndex - 1, BookContentView.CUR_PAGE_INDEX_END);
        } else {
            setNone(prePage);
        }
    }

    /**
     * Loads the page unless the view already shows it or is already loading it.
     */
    private void ensurePage(BookContentView page, int chapterIndex, int pageIndex) {
        int state = stateOf(page);
        if (state != STATE_NONE && page.getDurChapterIndex() == chapterIndex) {
            int cur = page.getCurPageIndex();
            if (state == STATE_LOADING && cur == pageIndex
                    && (pageIndex != BookContentView.CUR_PAGE_INDEX_BEGIN || page.getContentOffset() == 0)) {
                return;
            }
            if (state == STATE_READY && (cur == pageIndex
                    || (pageIndex == BookContentView.CUR_PAGE_INDEX_BEGIN && cur == 0)
                    || (pageIndex == BookContentView.CUR_PAGE_INDEX_END && cur == page.getPageAll() - 1))) {
                return;
            }
        }
        loadPage(page, chapterIndex, pageIndex, 0);
    }

    ////////////////////////////////////////////////////////////////////////////// turning

    private void turnNext() {
        if (animating || stateOf(nextPage) == STATE_NONE) {
            return;
        }
        animateTo(durPage, -pageWidth(), new Runnable() {
            @Override
            public void run() {
                BookContentView oldPre = prePage;
                prePage = durPage;
                durPage = nextPage;
                nextPage = oldPre;
                afterTurn();
            }
        });
    }

    private void turnPre() {
        if (animating || stateOf(prePage) == STATE_NONE) {
            return;
        }
        if (!dragging) {
            prePage.setTranslationX(-pageWidth());
        }
        prePage.setVisibility(VISIBLE);
        animateTo(prePage, 0, new Runnable() {
            @Override
            public void run() {
                BookContentView oldNext = nextPage;
                nextPage = durPage;
                durPage = prePage;
                prePage = oldNext;
                afterTurn();
            }
        });
    }

    private void afterTurn() {
        resetPositions();
        if (stateOf(durPage) == STATE_READY) {
            onDurPageReady();
        }
        // A page still loading reports itself through setDataFinish.
    }

    /**
     * Idle layout: the previous page hidden on top, the current page in place over the next one.
     */
    private void resetPositions() {
        durPage.bringToFront();
        prePage.bringToFront();
        durPage.setTranslationX(0);
        nextPage.setTranslationX(0);
        prePage.setTranslationX(0);
        durPage.setVisibility(VISIBLE);
        nextPage.setVisibility(VISIBLE);
        prePage.setVisibility(INVISIBLE);
    }

    private int pageWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private void animateTo(final View view, float translationX, final Runnable onEnd) {
        animating = true;
        animatingView = view;
        view.animate().translationX(translationX).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean canceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        canceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        animating = false;
                        animatingView = null;
                        if (!canceled && onEnd != null) {
                            onEnd.run();
                        }
                    }
                }).start();
    }

    private void stopAnimation() {
        if (animatingView != null) {
            animatingView.animate().cancel();
        }
        animating = false;
        animatingView = null;
        dragging = false;
        dragDirection = 0;
    }

    ////////////////////////////////////////////////////////////////////////////// touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal moves are taken from the page's buttons; taps stay with them.
                float dx = ev.getX() - downX;
                if (!animating && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    dragDirection = dx < 0 ? (stateOf(nextPage) != STATE_NONE ? 1 : 0)
                            : (stateOf(prePage) != STATE_NONE ? -1 : 0);
                    if (dragDirection == -1) {
                        prePage.setTranslationX(-pageWidth());
                        prePage.setVisibility(VISIBLE);
                    }
                }
                if (dragging) {
                    drag(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    endDrag(dx);
                } else {
                    performClick();
                    tap(event.getX());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(0);
                }
                return true;
        }
        return true;
    }

    private void drag(float dx) {
        int width = pageWidth();
        if (dragDirection == 1) {
            durPage.setTranslationX(Math.max(-width, Math.min(0, dx)));
        } else if (dragDirection == -1) {
            prePage.setTranslationX(-width + Math.max(0, Math.min(width, dx)));
        }
    }

    /**
     * A drag over a fifth of the width turns the page; a shorter one springs back.
     */
    private void endDrag(float dx) {
        int width = pageWidth();
        boolean turn = Math.abs(dx) > width / 5f;
        if (dragDirection == 1) {
            if (turn && dx < 0) {
                turnNext();
            } else {
                animateTo(durPage, 0, null);
            }
        } else if (dragDirection == -1) {
            if (turn && dx > 0) {
                turnPre();
            } else {
                animateTo(prePage, -width, new Runnable() {
                    @Override
                    public void run() {
                        prePage.setVisibility(INVISIBLE);
                        prePage.setTranslationX(0);
                    }
                });
            }
        }
        dragging = false;
        dragDirection = 0;
    }

    /**
     * The left third turns back and the right third forward while click paging is on; any other
     * tap opens the menu.
     */
    private void tap(float x) {
        int width = pageWidth();
        if (Boolean.TRUE.equals(getReadBookControl().getCanClickPaging())) {
            if (x < width / 3f) {
                turnPre();
                return;
            } else if (x > width * 2 / 3f) {
                turnNext();
                return;
            }
        }
        if (loadDataListener != null) {
            loadDataListener.showMenu();
        }
    }

    ////////////////////////////////////////////////////////////////////////////// listeners

    public interface OnBookReadInitListener {
        void success();
    }

    /**
     * What the pages need from the reader: content, chapter names and ids, and the events of the
     * page container.
     */
    public interface LoadDataListener {
        /**
         * tag must come back with the content (BookContentView.updateData), or it is dropped.
         */
        void loadData(BookContentView bookContentView, long tag, int chapterIndex, int pageIndex, int oldOffset);

        void updateProgress(int chapterIndex, int pageIndex, long chapterID, String chapterName,
                            int chapterContentOffset, int chapterContentOffset_end);

        String getChapterTitle(int chapterIndex);

        long getChapterID(int chapterIndex);

        /**
         * The number of text lines that fit on a page; called after layout and after every change
         * of text size, line spacing or typeface.
         */
        void initData(int lineCount);

        void showMenu();

        void changeTheme(int chapterIndex, int pageIndex, long chapterID, String chapterName,
                         int chapterContentOffset, int chapterContentOffset_end);

        void paymentChapter(BookContentView bookContentView, BookChapterBean chapterBean, long tag,
                            int chapterIndex, int pageIndex, int oldOffset);

        void fromAccountLogin();
    }
}
