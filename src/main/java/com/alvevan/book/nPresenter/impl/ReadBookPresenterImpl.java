/*
 * Loads a book, cuts its chapters into pages and keeps the reading position, bookmarks, fonts and
 * purchases in step with the view. initIntent must run first: it takes the book and the start
 * chapter and offset from the intent, and initData returns early until it has set activity.
 * initData loads the book, onCatalog marks it loaded, and openCurrent opens the first page only
 * once initContent has also set contentWanted, whichever of the two comes last. Each page asks
 * through loadContent; a chapter with no text is fetched once per index while other pages wait in
 * pendingContent, and showPage drops any result whose tag no longer matches its view.
 * updateProgress writes the page on screen into curBookInfo, which saveProgress stores in the
 * database and reports as the reading record.
 */
package com.alvevan.book.nPresenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;

import cn.com.quarito.widget.impl.BasePresenterImpl;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.bean.BaseBean;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookContentBean;
import com.alvevan.book.bean.BookContentOffset;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.bean.BookMarkBeanRequest;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.mRead.BookReadPresenter;
import com.alvevan.book.mRead.BookReadView;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.mRead.ReaderRequestManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.utils.NetworkUtil;
import com.alvevan.book.widget.ReadBookControl;
import com.alvevan.book.widget.viewCustom.BookContentView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's presenter. Book info and catalog come network first, chapter text database first
 * (ReaderRequestManager); short stories come in one response with their single chapter. Chapter
 * text is broken into lines that fit the page width and cut into pages of pageLineCount lines,
 * which go back to the asking BookContentView with the tag it asked with.
 */
public class ReadBookPresenterImpl extends BasePresenterImpl<BookReadView> implements BookReadPresenter {
    private static final String TAG = "ReadBookPresenterImpl";

    /**
     * Set only when initIntent gets a BookReaderActivity; while it is null, initData and the
     * bookmark calls return at once.
     */
    private BookReaderActivity activity;
    private BookInfoBean curBookInfo;
    /**
     * The intent's "book_cat" extra, or 0 when the intent has none; it is only handed back through
     * getOpen_from.
     */
    private int open_from;
    private ReadBookControl readBookControl;
    /**
     * Final, and handed to the view by reference; initBookMark clears and refills this same list,
     * so the view's reference sees the new marks.
     */
    private final List<BookMarkBean> curMarkBeans = new ArrayList<>();
    /**
     * Set by setPageLineCount and never below 1 once set; it stays 0 until that call, and showPage
     * then treats it as 1.
     */
    private int pageLineCount;

    /**
     * Blocks a second book load while one is running; it is cleared when the catalog arrives, when
     * the load fails and when initBook runs.
     */
    private boolean bookLoading;
    /**
     * True once a catalog is set; the menu, saveProgress and loadContent wait for it.
     */
    private boolean bookLoaded;
    /**
     * Set by initContent. openCurrent needs both this and bookLoaded, so the page opens on
     * whichever call comes second.
     */
    private boolean contentWanted;
    /**
     * Written on the request thread by RequestBookStory, read on the main thread.
     */
    private volatile BookInfoBean storyInfo;

    /**
     * Where the book opens: the chapter id asked for by the intent (or by the server's read record)
     * and the char offset in it.
     */
    private Long startChapterId;
    /**
     * Char offset within the start chapter; onCatalog resets it to 0 when the start chapter is not
     * in the catalog.
     */
    private int startOffset;

    /**
     * The page on screen, kept by updateProgress.
     */
    private int curChapterIndex;
    /**
     * 0 until the first updateProgress; postRecentRead and insertBookMark do nothing while it is
     * 0.
     */
    private long curChapterId;
    private String curChapterName;
    private int curOffset;
    /**
     * End offset of the page on screen; isBookMark uses it as the upper bound of the page.
     */
    private int curOffsetEnd;

    /**
     * The width the cached lines were broken at; another width drops every chapter's lines.
     */
    private int lineWidth;
    /**
     * Keyed by chapter index. An entry means a text request for that chapter was sent and is not
     * yet answered, failed or dropped; it holds every page waiting for that text.
     */
    private final Map<Integer, List<PageRequest>> pendingContent = new HashMap<>();

    /**
     * Created lazily by queueTarget and then reused for every download.
     */
    private FileDownloadListener fontDownloadListener;

    /**
     * Called by collectionToShelf after the shelf event is posted, whatever happens to the save.
     */
    public interface OnCollectionListener {
        void addSuccess();
    }

    /**
     * A page waiting for its chapter's text.
     */
    private static class PageRequest {
        final BookContentView view;
        final long tag;
        final int pageIndex;
        /**
         * Used only when pageIndex is negative and not CUR_PAGE_INDEX_END, to find the page
         * holding this char.
         */
        final int offset;

        PageRequest(BookContentView view, long tag, int pageIndex, int offset) {
            this.view = view;
            this.tag = tag;
            this.pageIndex = pageIndex;
            this.offset = offset;
        }
    }

    /**
     * Every callback empty; each request overrides the ones it waits for.
     */
    private static class ContentListener implements ReaderRequestManager.RequestContentListener {
        @Override
        public void RequestBook(BookInfoBean bookInfoBean) {
        }

        @Override
        public void RequestCatalog(List<BookChapterBean> bookChapterBeen) {
        }

        @Override
        public void RequestChapterContent(int chapterIndex, BookContentBean bookContentBean) {
        }

        @Override
        public void RequestBookStory(BookInfoBean bookInfoBean) {
        }

        @Override
        public void RequestBookStoryContent(BookContentBean bookContentBean) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////// opening

    @Override
    public void initIntent(Activity activity) {
        // The intent is still read from the given activity even when the cast fails, so a plain
        // Activity sets the book but leaves activity unchanged.
        if (activity instanceof BookReaderActivity) {
            this.activity = (BookReaderActivity) activity;
        }
        Intent intent = activity.getIntent();
        open_from = intent.getIntExtra("book_cat", 0);
        String key = intent.getStringExtra("data_key");
        // With no key there is no lookup. With a key, the data is read before the key is cleaned.
        Object data = key == null ? null : BitIntentDataManager.getInstance().getData(key);
        if (key != null) {
            BitIntentDataManager.getInstance().cleanData(key);
        }
        // Without a handed-over BookInfoBean an empty one is used, so curBookInfo is never null
        // after this call.
        curBookInfo = data instanceof BookInfoBean ? (BookInfoBean) data : new BookInfoBean();
        // A chapter picked in the catalog or on the details page opens at its start; otherwise the
        // saved chapter opens at the saved offset.
        if (curBookInfo.getCurChapter() != null) {
            startChapterId = curBookInfo.getCurChapter().getChapter_id();
            startOffset = 0;
        } else {
            startChapterId = curBookInfo.getLast_read_few();
            // lineOffset wins when it is positive, otherwise step is cast to int; for example,
            // lineOffset 0 and step 1234 give 1234.
            startOffset = curBookInfo.getLineOffset() > 0 ? curBookInfo.getLineOffset() : (int) curBookInfo.getStep();
        }
    }

    @Override
    public int getOpen_from() {
        return open_from;
    }

    @Override
    public void initData() {
        // bookLoading keeps a retry from loadContent, or a second call, from starting a parallel
        // load.
        if (curBookInfo == null || activity == null || bookLoading) {
            return;
        }
        bookLoading = true;
        if (mView != null) {
            mView.startLoadingBook();
        }
        // A novel goes book info, then catalog (onBookInfo, then onCatalog). Anything else is
        // loaded as a short story whose book and single chapter come from one request.
        if (curBookInfo.isNovel()) {
            ReaderRequestManager.requestBookInfo(curBookInfo, activity, new ContentListener() {
                @Override
                public void RequestBook(BookInfoBean bookInfoBean) {
                    onBookInfo(bookInfoBean);
                }
            }, bookWrongListener);
        } else {
            // With no start chapter, the story is asked for with chapter id 0.
            BookChapterBean story = new BookChapterBean(curBookInfo.getBook_id(),
                    startChapterId != null ? startChapterId : Long.valueOf(0));
            ReaderRequestManager.requestBookShort(curBookInfo, story, activity, new ContentListener() {
                @Override
                public void RequestBookStory(BookInfoBean bookInfoBean) {
                    // Only stored here; onStoryContent reads it. If the content callback comes
                    // first, curBookInfo stays the handed-over book.
                    storyInfo = bookInfoBean;
                }

                @Override
                public void RequestBookStoryContent(BookContentBean bookContentBean) {
                    onStoryContent(bookContentBean);
                }
            }, bookWrongListener);
        }
    }

    @Override
    public void initBook(boolean isChangePath) {
        // With isChangePath every chapter in the current list gets an empty content bean, so any
        // page still shown from it needs a fresh fetch.
        if (isChangePath) {
            clearContentCaches();
        }
        // Both flags are reset so initData's guard passes and openCurrent waits for the new
        // catalog.
        bookLoaded = false;
        bookLoading = false;
        // Forgotten pages are never shown. A late answer still stores its text on the chapter, but
        // contentArrived finds no one waiting.
        pendingContent.clear();
        initData();
    }

    /**
     * Shared by the book info, catalog and story requests; a failure there frees initData to run
     * again.
     */
    private final ReaderRequestManager.ReaderRequestListener bookWrongListener = new ReaderRequestManager.ReaderRequestListener() {
        @Override
        public void ReaderListener() {
        }

        @Override
        public void ReaderWrongListener(WrongCategory wrongCategory) {
            // The page's retry button asks for content again, which restarts the book load.
            bookLoading = false;
            if (mView != null) {
                mView.wrong(wrongCategory);
            }
        }
    };

    /**
     * The server's (or the stored) book replaces the handed-over one; the shelf state it was
     * opened with is kept, since the reader asks without a user.
     */
    private void onBookInfo(BookInfoBean bookInfoBean) {
        // Read before curBookInfo is replaced, because the new bean would lose the shelf state.
        boolean collected = curBookInfo.isCollection();
        curBookInfo = bookInfoBean;
        // The novel path stamps is_short 1 and the story path stamps 2 (onStoryContent), whatever
        // the server sent.
        curBookInfo.setIs_short(1);
        if (collected) {
            curBookInfo.setIs_sub(1);
        }
        // The server's read record is used only when the intent named no chapter (null or 0); its
        // offset is then step.
        if (startChapterId == null || startChapterId == 0) {
            startChapterId = curBookInfo.getLast_read_few();
            startOffset = (int) curBookInfo.getStep();
        }
        if (mView != null) {
            mView.initPop();
        }
        // The catalog is fetched by book id; onCatalog carries on from there.
        ReaderRequestManager.requestCatalog(curBookInfo.getBook_id(), activity, new ContentListener() {
            @Override
            public void RequestCatalog(List<BookChapterBean> bookChapterBeen) {
                onCatalog(bookChapterBeen);
            }
        }, bookWrongListener);
    }

    /**
     * A short story is a book of one chapter, built from the chapter that came with it.
     */
    private void onStoryContent(BookContentBean contentBean) {
        // Reads the volatile field once, so the null check and the use see the same object.
        BookInfoBean story = storyInfo;
        if (story != null) {
            boolean collected = curBookInfo.isCollection();
            curBookInfo = story;
            curBookInfo.setIs_short(2);
            if (collected) {
                curBookInfo.setIs_sub(1);
            }
        }
        // A content bean without a chapter id gives chapter id 0.
        Long chapterId = contentBean.getCurChapter_id() != null ? contentBean.getCurChapter_id() : Long.valueOf(0);
        BookChapterBean chapter = new BookChapterBean(contentBean.getId(), chapterId, curBookInfo.getBook_id(),
                curBookInfo.getBook_name(), contentBean.getCurChapterName(), contentBean.getIs_vip(),
                contentBean.getChapter_price(), contentBean.getUpdate_time(), contentBean.getIs_buy(),
                contentBean.getTag());
        // The text is attached now, so the first loadContent finds it and shows the page without a
        // second request.
        chapter.setContentBean(contentBean);
        List<BookChapterBean> chapters = new ArrayList<>();
        chapters.add(chapter);
        // Points the start at this chapter so the lookup in onCatalog finds index 0; startOffset
        // is kept as it was.
        startChapterId = chapterId;
        if (mView != null) {
            mView.initPop();
        }
        onCatalog(chapters);
    }

    private void onCatalog(List<BookChapterBean> chapters) {
        // Each chapter's index is set to its list position, so a chapter later found by equality
        // knows where it sits.
        for (int i = 0; i < chapters.size(); i++) {
            chapters.get(i).setCurChapterIndexes(i);
        }
        curBookInfo.setChapter_list(chapters);
        int index = -1;
        if (startChapterId != null) {
            // Found with indexOf and a probe bean built from the book id and the start chapter id,
            // so the match depends on BookChapterBean.equals.
            index = chapters.indexOf(new BookChapterBean(curBookInfo.getBook_id(), startChapterId));
        }
        // If no start chapter was found, the book opens at chapter 0, offset 0; the saved offset
        // belonged to another chapter.
        if (index < 0) {
            index = 0;
            startOffset = 0;
        }
        curChapterIndex = index;
        curOffset = startOffset;
        curBookInfo.setCurChapterIndexes(index);
        // Cleared and set before openCurrent, which checks bookLoaded.
        bookLoading = false;
        bookLoaded = true;
        if (mView != null) {
            // The progress bar's maximum is the chapter count; for a short story this is 1.
            mView.setReadMenuChapterProgressMax(chapters.size());
            if (curBookInfo.isNovel()) {
                mView.showMenuTop();
                mView.showMenuCatalog();
            }
        }
        if (curBookInfo.isNovel()) {
            // Bookmarks are only fetched for novels, and only for a logged-in user (see
            // initBookMark).
            initBookMark();
        }
        // Does nothing until initContent has run; initContent then opens the page.
        openCurrent();
    }

    @Override
    public void setPageLineCount(int pageLineCount) {
        // A count of 0 or less becomes 1, so the page arithmetic never divides by zero.
        this.pageLineCount = Math.max(1, pageLineCount);
    }

    /**
     * Called once the page size is known and after each change of text settings: opens the
     * current position, as soon as the catalog is there.
     */
    @Override
    public void initContent() {
        contentWanted = true;
        openCurrent();
    }

    private void openCurrent() {
        // Returns quietly until the view exists, the catalog is loaded and initContent has been
        // called.
        if (!contentWanted || !bookLoaded || mView == null) {
            return;
        }
        List<BookChapterBean> chapters = curBookInfo.getChapter_list();
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        // Clamps the index to the list; for example, 7 with 5 chapters gives 4, and a negative
        // index gives 0.
        int index = Math.max(0, Math.min(curChapterIndex, chapters.size() - 1));
        // CUR_PAGE_INDEX_BEGIN with curOffset makes showPage pick the page holding the saved char.
        mView.initContentSuccess(index, chapters.size(), BookContentView.CUR_PAGE_INDEX_BEGIN, curOffset);
    }

    ////////////////////////////////////////////////////////////////////////////// pages

    /**
     * tag is the asking page's request tag and goes back unchanged with the page (BookContentView
     * drops results with another tag). pageIndex may be CUR_PAGE_INDEX_BEGIN (the page holding
     * char offset) or CUR_PAGE_INDEX_END (the last page).
     */
    @Override
    public void loadContent(BookContentView mBookContentView, long tag, int chapterIndex, int pageIndex, int offset) {
        // Only possible before initIntent.
        if (curBookInfo == null) {
            return;
        }
        List<BookChapterBean> chapters = curBookInfo.getChapter_list();
        if (!bookLoaded || chapters == null || chapters.isEmpty()) {
            // A retry after the book itself failed to load.
            if (!bookLoading) {
                // A load already running makes this a no-op; the page asks again after the catalog
                // has opened the book.
                initData();
            }
            return;
        }
        // An index outside the catalog shows the empty-request error on that page alone, and
        // nothing is fetched.
        if (chapterIndex < 0 || chapterIndex >= chapters.size()) {
            mBookContentView.wrongShow(WrongCategory.WrongEmpty_Request);
            return;
        }
        BookChapterBean chapter = chapters.get(chapterIndex);
        PageRequest request = new PageRequest(mBookContentView, tag, pageIndex, offset);
        BookContentBean content = chapter.getContentBean();
        // Text that is already present is paginated at once; a missing or empty text counts as not
        // loaded and is fetched.
        if (content != null && !StringUtils.isEmpty(content.getCurChapterContent())) {
            showPage(request, chapterIndex, chapter);
        } else {
            requestContent(chapterIndex, chapter, request);
        }
    }

    /**
     * One request per chapter; pages asking for a chapter already on its way wait for it.
     */
    private void requestContent(final int chapterIndex, final BookChapterBean chapter, PageRequest request) {
        // A second page asking for the same chapter joins the list and sends no request of its
        // own.
        List<PageRequest> waiting = pendingContent.get(chapterIndex);
        if (waiting != null) {
            waiting.add(request);
            return;
        }
        waiting = new ArrayList<>();
        waiting.add(request);
        // Registered before the request is sent, so even an answer delivered during the call finds
        // its waiters.
        pendingContent.put(chapterIndex, waiting);
        // Both callbacks lead to contentArrived, because novel and story requests report text
        // through different methods.
        ContentListener contentListener = new ContentListener() {
            @Override
            public void RequestChapterContent(int index, BookContentBean bookContentBean) {
                contentArrived(chapterIndex, chapter, bookContentBean);
            }

            @Override
            public void RequestBookStoryContent(BookContentBean bookContentBean) {
                contentArrived(chapterIndex, chapter, bookContentBean);
            }
        };
        ReaderRequestManager.ReaderRequestListener wrongListener = new ReaderRequestManager.ReaderRequestListener() {
            @Override
            public void ReaderListener() {
            }

            @Override
            public void ReaderWrongListener(WrongCategory wrongCategory) {
                // Removing the entry lets the next loadContent for this chapter send a new
                // request.
                List<PageRequest> failed = pendingContent.remove(chapterIndex);
                if (failed == null) {
                    return;
                }
                for (PageRequest page : failed) {
                    // Only pages still showing the same request are told; a page that has asked
                    // again since then has a new tag.
                    if (page.view.getTimeTag() == page.tag) {
                        page.view.wrongShow(wrongCategory);
                    }
                }
            }
        };
        // A novel fetches the chapter by chapter and book tag; a short story is fetched again
        // through requestBookShort with this chapter.
        if (curBookInfo.isNovel()) {
            ReaderRequestManager.requestChapterContent(chapter, curBookInfo.getTag(), chapterIndex, activity,
                    contentListener, wrongListener);
        } else {
            ReaderRequestManager.requestBookShort(curBookInfo, chapter, activity, contentListener, wrongListener);
        }
    }

    private void contentArrived(int chapterIndex, BookChapterBean chapter, BookContentBean contentBean) {
        // waiting is null when initBook or chapterPaymentSuccess dropped the entry; the text is
        // stored on the chapter anyway.
        List<PageRequest> waiting = pendingContent.remove(chapterIndex);
        chapter.setContentBean(contentBean);
        // Price and bought state follow the text, so the catalog's locks stay right.
        chapter.changeChapterState(contentBean);
        if (waiting != null) {
            for (PageRequest request : waiting) {
                showPage(request, chapterIndex, chapter);
            }
        }
    }

    private void showPage(PageRequest request, int chapterIndex, BookChapterBean chapter) {
        // A page whose view has moved on to another request gets nothing.
        if (mView == null || request.view.getTimeTag() != request.tag) {
            return;
        }
        List<BookContentOffset> lines = chapterLines(chapter);
        int perPage = pageLineCount > 0 ? pageLineCount : 1;
        // Ceiling division: 45 lines at 20 per page give (45+19)/20 = 3 pages. No lines still
        // count as 1 page.
        int pageAll = Math.max(1, (lines.size() + perPage - 1) / perPage);
        int page;
        // CUR_PAGE_INDEX_END gives the last page and any other negative index is found by offset.
        // A page number past the end is cut to the last page, so asking for page 5 of 3 gives page
        // 2.
        if (request.pageIndex == BookContentView.CUR_PAGE_INDEX_END) {
            page = pageAll - 1;
        } else if (request.pageIndex < 0) {
            page = pageOfOffset(lines, request.offset, perPage);
        } else {
            page = Math.min(request.pageIndex, pageAll - 1);
        }
        // Both bounds are clamped to the line count, so a chapter with no lines gives an empty
        // page, 0 to 0.
        int from = Math.min(page * perPage, lines.size());
        int to = Math.min(from + perPage, lines.size());
        // Copied because a subList is a view: clearLineCaches empties the cached list in place,
        // which would otherwise change the page the view holds.
        List<BookContentOffset> pageLines = new ArrayList<>(lines.subList(from, to));
        // The tag goes back unchanged with the page, together with the chapter count, the page
        // number and the page count.
        request.view.updateData(request.tag, chapter, pageLines, chapterIndex,
                curBookInfo.getChapter_list().size(), page, pageAll, getReadBookControl());
    }

    private static int pageOfOffset(List<BookContentOffset> lines, int offset, int perPage) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getOffset_end() > offset) {
                return i / perPage;
            }
        }
        return lines.isEmpty() ? 0 : (lines.size() - 1) / perPage;
    }

    /**
     * The chapter's lines for the present paint, width, spacing and font; kept on the content bean
     * until one of them changes.
     */
    private List<BookContentOffset> chapterLines(BookChapterBean chapter) {
        BookContentBean content = chapter.getContentBean();
        // Every measure comes from the view, so mView must not be null; showPage checks it before
        // calling.
        Paint paint = mView.getPaint();
        int width = mView.getContentWidth();
        Float multiplier = mView.getMultiplier();
        // A null multiplier is stored and compared as 0.
        float lineMultiplier = multiplier == null ? 0 : multiplier;
        int font = mView.getPaintFont();
        // Width is not kept on the bean. A new width empties every chapter's cached lines in
        // place, so the check below fails and each chapter is split again when next shown.
        if (width != lineWidth) {
            clearLineCaches();
            lineWidth = width;
        }
        List<BookContentOffset> cached = content.getLineContent();
        // A cache hit needs a non-empty list with the same text size, line multiplier and font
        // that were stored when it was built.
        if (cached != null && !cached.isEmpty() && content.getLineSize() == paint.getTextSize()
                && content.getLineMultiplier() == lineMultiplier && content.getPaintFontTheme() == font) {
            return cached;
        }
        // The lines and the paint settings they were built with are stored together, for the check
        // above.
        List<BookContentOffset> lines = splitLines(content.getCurChapterContent(), paint, width);
        content.setLineContent(lines);
        content.setLineSize(paint.getTextSize());
        content.setLineMultiplier(lineMultiplier);
        content.setPaintFontTheme(font);
        return lines;
    }

    /**
     * Breaks the text into lines no wider than width, paragraph by paragraph. Each line carries
     * its char range in the chapter and ends with '\n', so the page text shows one line per row.
     */
    private static List<BookContentOffset> splitLines(String text, Paint paint, int width) {
        List<BookContentOffset> lines = new ArrayList<>();
        // A null text gives no lines, which showPage turns into a single empty page.
        if (text == null) {
            return lines;
        }
        int length = text.length();
        int start = 0;
        while (start < length) {
            // A paragraph runs up to the next '\n', or to the end of the text. A paragraph with no
            // text adds no line, so blank lines do not show.
            int paragraphEnd = text.indexOf('\n', start);
            if (paragraphEnd < 0) {
                paragraphEnd = length;
            }
            int textEnd = paragraphEnd;
            // A '\r' before the '\n' is left out of the line. For "ab\r\n\ncd" the lines are "ab"
            // covering 0 to 2 and "cd" covering 5 to 7.
            if (textEnd > start && text.charAt(textEnd - 1) == '\r') {
                textEnd--;
            }
            int pos = start;
            while (pos < textEnd) {
                // breakText counts how many chars from pos fit in width; a width of 0 or less
                // keeps the whole paragraph on one line.
                int count = width > 0 ? paint.breakText(text, pos, textEnd, true, width, null) : textEnd - pos;
                // A paint may count more than the chars left (e.g. its padded copy of the text).
                count = Math.min(count, textEnd - pos);
                // At least one char per line, so a char wider than the page still gets a line of
                // its own and the loop keeps moving.
                if (count <= 0) {
                    count = 1;
                }
                // The end offset is exclusive, and the last argument is the line's position in the
                // chapter.
                lines.add(new BookContentOffset(pos, pos + count, text.substring(pos, pos + count) + "\n", lines.size()));
                pos += count;
            }
            // Skips the '\n'. After the last paragraph start becomes length + 1, which ends the
            // loop.
            start = paragraphEnd + 1;
        }
        return lines;
    }

    /**
     * Empties the lists in place instead of replacing them, so every holder of a chapter's list
     * sees it emptied.
     */
    private void clearLineCaches() {
        List<BookChapterBean> chapters = curBookInfo == null ? null : curBookInfo.getChapter_list();
        if (chapters == null) {
            return;
        }
        for (BookChapterBean chapter : chapters) {
            if (chapter.getContentBean() != null && chapter.getContentBean().getLineContent() != null) {
                chapter.getContentBean().getLineContent().clear();
            }
        }
    }

    /**
     * Each chapter gets an empty content bean, so the next loadContent finds no text and fetches
     * it again.
     */
    private void clearContentCaches() {
        List<BookChapterBean> chapters = curBookInfo == null ? null : curBookInfo.getChapter_list();
        if (chapters == null) {
            return;
        }
        for (BookChapterBean chapter : chapters) {
            chapter.setContentBean(new BookContentBean());
        }
    }

    @Override
    public String getChapterTitle(int index) {
        BookChapterBean chapter = chapterAt(index);
        // An unknown index gives an empty title, not null.
        return chapter == null ? "" : chapter.getChapter_name();
    }

    @Override
    public long getChapterId(int currentChapter) {
        BookChapterBean chapter = chapterAt(currentChapter);
        // Gives 0 for an index outside the catalog or a chapter with no id.
        return chapter == null || chapter.getChapter_id() == null ? 0 : chapter.getChapter_id();
    }

    private BookChapterBean chapterAt(int index) {
        List<BookChapterBean> chapters = curBookInfo == null ? null : curBookInfo.getChapter_list();
        if (chapters == null || index < 0 || index >= chapters.size()) {
            return null;
        }
        return chapters.get(index);
    }

    ////////////////////////////////////////////////////////////////////////////// progress

    /**
     * Keeps the page on screen as the reading position. With sync (a logged-in reader), a new
     * chapter is also sent to the reading record.
     */
    @Override
    public void updateProgress(int chapterIndex, int pageIndex, long chapterId, String chapterName,
                               int offsetStart, int offsetEnd, boolean sync) {
        if (curBookInfo == null) {
            return;
        }
        // Compared before curChapterId is overwritten; a chapter counts as changed only when its
        // id differs.
        boolean chapterChanged = chapterId != curChapterId;
        curChapterIndex = chapterIndex;
        curChapterId = chapterId;
        curChapterName = chapterName;
        curOffset = offsetStart;
        curOffsetEnd = offsetEnd;
        curBookInfo.setCurChapterIndexes(chapterIndex);
        // Copied into curBookInfo so saveProgress and the shelf store this page as the place to
        // reopen.
        curBookInfo.setLast_read_few(chapterId);
        // The shelf reopens a book at init_chapter_id and step.
        curBookInfo.setInit_chapter_id(chapterId);
        // current_place is 1-based: chapter index 0 is place 1.
        curBookInfo.setCurrent_place(chapterIndex + 1);
        curBookInfo.setLast_read_few_name(chapterName);
        curBookInfo.setStep(offsetStart);
        curBookInfo.setLineOffset(offsetStart);
        // Read times here are in seconds.
        curBookInfo.setLast_read_time(System.currentTimeMillis() / 1000);
        if (curBookInfo.isNovel()) {
            // Each page change re-checks which marks lie on the new page.
            isBookMark(curBookInfo.getBook_id(), chapterId, chapterIndex, offsetStart);
        }
        // The reading record is sent on a new chapter only when sync is set; saveProgress sends it
        // anyway.
        if (sync && chapterChanged) {
            postRecentRead();
        }
    }

    @Override
    public void saveProgress() {
        // Nothing is written until a catalog has loaded.
        if (curBookInfo == null || !bookLoaded) {
            return;
        }
        try {
            // insertOrReplace writes the whole bean. A failure is only printed, so the reading
            // record below is still posted.
            DaoManager.getInstance().getDaoSession().getBookInfoBeanDao().insertOrReplace(curBookInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRecentRead();
    }

    /**
     * The reading record the shelf keeps (BookShelfPresenterImpl.recentReadChange).
     */
    private void postRecentRead() {
        // No record is posted before a page has been recorded or when the book has no id.
        if (curChapterId == 0 || curBookInfo.getBook_id() == null) {
            return;
        }
        RecentReadListBean record = new RecentReadListBean();
        // A reader who is not logged in gets a record without a uid.
        if (UserInfoManager.isLogin()) {
            record.setUid(UserInfoManager.getUserLogin().getUid());
        }
        record.setBook_id(curBookInfo.getBook_id());
        record.setChapter_id(curChapterId);
        record.setInit_chapter_id(curChapterId);
        record.setChapter_name(curChapterName);
        record.setStep(curOffset);
        record.setT(System.currentTimeMillis() / 1000);
        record.setBook_name(curBookInfo.getBook_name());
        record.setCover(curBookInfo.getCover());
        // Posted on RxBus under RECENT_READ_CHANGE; every subscriber to that tag receives it.
        RxBus.get().post(RxBusFlag.RECENT_READ_CHANGE, record);
    }

    @Override
    public BookInfoBean getCurBookInfo() {
        return curBookInfo;
    }

    /**
     * True for a novel: only a novel has the catalog and bookmark tabs.
     */
    @Override
    public boolean isCurBookNovel() {
        return curBookInfo != null && curBookInfo.isNovel();
    }

    @Override
    public boolean isShowMenu() {
        // The menu is shown only once the catalog has loaded.
        return bookLoaded;
    }

    @Override
    public boolean isConnectNet() {
        return NetworkUtil.isNetWorkAvailable();
    }

    /**
     * Only books from the server can be read; a book handed over by another app is reported as
     * unreadable.
     */
    @Override
    public void openBookFromOther(Activity activity) {
        // Any URI in the intent means the book came from outside and shows the parse-failure
        // error; without one, nothing happens.
        if (activity.getIntent().getData() != null && mView != null) {
            mView.wrong(WrongCategory.Wrong_AnalyzeFail);
        }
    }

    ////////////////////////////////////////////////////////////////////////////// shelf

    @Override
    public Boolean checkCollection() {
        return curBookInfo != null && curBookInfo.isCollection();
    }

    @Override
    public void collectionToShelf(OnCollectionListener mCollection) {
        if (curBookInfo == null) {
            return;
        }
        // is_sub is set first so that the shelf event, and the save in saveProgress, carry the
        // subscribed state.
        curBookInfo.setIs_sub(1);
        curBookInfo.setLast_read_time(System.currentTimeMillis() / 1000);
        RxBus.get().post(RxBusFlag.BOOK_SHELF_ADD, curBookInfo);
        saveProgress();
        if (mCollection != null) {
            // Called even when saveProgress wrote nothing because the book was still loading.
            mCollection.addSuccess();
        }
    }

    ////////////////////////////////////////////////////////////////////////////// bookmarks

    @Override
    public List<BookMarkBean> getCurMarkBeans() {
        return curMarkBeans;
    }

    @Override
    public void initBookMark() {
        // Marks are kept on the server per user, so a reader who is not logged in gets none.
        if (activity == null || curBookInfo == null || curBookInfo.getBook_id() == null || !UserInfoManager.isLogin()) {
            return;
        }
        // Fetched on a new thread, delivered on the main thread, and dropped when the activity is
        // destroyed.
        HttpManager.getBookMark(curBookInfo.getBook_id())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<BookMarkBeanRequest>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<BookMarkBeanRequest>() {
                    @Override
                    public void onNext(BookMarkBeanRequest request) {
                        // Cleared even when the reply has no list, so the old marks do not stay.
                        curMarkBeans.clear();
                        if (request != null && request.getList() != null) {
                            curMarkBeans.addAll(request.getList());
                        }
                        if (mView != null) {
                            mView.fromBookMark();
                            // Marks that arrive after the first page was shown are matched to it
                            // at once.
                            if (curChapterId != 0) {
                                isBookMark(curBookInfo.getBook_id(), curChapterId, curChapterIndex, curOffset);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The marks lying on the page that starts at markIndex (and ends at the current page end).
     */
    @Override
    public void isBookMark(Long bookId, Long chapterId, int chapterIndex, int markIndex) {
        if (mView == null) {
            return;
        }
        List<BookMarkBean> marks = new ArrayList<>();
        for (BookMarkBean mark : curMarkBeans) {
            // A mark must belong to the same chapter; its book id is compared only when both sides
            // have one.
            if (chapterId == null || !chapterId.equals(mark.getInit_chapter_id())) {
                continue;
            }
            if (bookId != null && mark.getBook_id() != null && !bookId.equals(mark.getBook_id())) {
                continue;
            }
            // A mark counts if its step equals the page start or lies after it and before
            // curOffsetEnd. For a page from 1000 to 1400, steps 1000 and 1200 count but 1400 does
            // not.
            if (mark.getStep() == markIndex || (mark.getStep() > markIndex && mark.getStep() < curOffsetEnd)) {
                marks.add(mark);
            }
        }
        mView.showBookMark(marks, markIndex, curOffsetEnd);
    }

    @Override
    public void insertBookMark() {
        if (activity == null || curBookInfo == null || curChapterId == 0 || !UserInfoManager.isLogin()) {
            return;
        }
        // The page is taken as it is now, so the reply is completed with the marked page even if
        // the reader turns pages meanwhile.
        final long chapterId = curChapterId;
        final int step = curOffset;
        final String chapterName = curChapterName;
        final int chapterIndex = curChapterIndex;
        final Long bookId = curBookInfo.getBook_id();
        HttpManager.updateBookMark(UserInfoManager.getUserLogin().getUid(), bookId, chapterId, step)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<BookMarkBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<BookMarkBean>() {
                    @Override
                    public void onNext(BookMarkBean mark) {
                        if (mark == null || mView == null) {
                            return;
                        }
                        // What the reply leaves out is taken from the marked page.
                        if (mark.getBook_id() == null) {
                            mark.setBook_id(bookId);
                        }
                        if (mark.getInit_chapter_id() == null) {
                            mark.setInit_chapter_id(chapterId);
                        }
                        if (mark.getChapter_name() == null) {
                            mark.setChapter_name(chapterName);
                        }
                        // A step of 0 is read as missing and is filled from the marked page's
                        // offset.
                        if (mark.getStep() == 0) {
                            mark.setStep(step);
                        }
                        if (mark.getT() == 0) {
                            // Seconds, cast to int because the field takes an int.
                            mark.setT((int) (System.currentTimeMillis() / 1000));
                        }
                        if (mark.getMarkOffsetContent() == null) {
                            // The mark's text is the line holding its offset, taken from the
                            // cached lines; it is null if that chapter's lines are not cached.
                            mark.setMarkOffsetContent(lineAt(chapterIndex, step));
                        }
                        mark.setCurChapterIndexes(chapterIndex);
                        mView.updateBookMark(mark);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.errorToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The text of the line holding char offset, from the chapter's cached lines.
     */
    private String lineAt(int chapterIndex, int offset) {
        BookChapterBean chapter = chapterAt(chapterIndex);
        if (chapter == null || chapter.getContentBean() == null || chapter.getContentBean().getLineContent() == null) {
            return null;
        }
        for (BookContentOffset line : chapter.getContentBean().getLineContent()) {
            // The first line whose exclusive end is past offset holds it; trim drops the '\n' that
            // splitLines added.
            if (line.getOffset_end() > offset) {
                return line.getLineContent().trim();
            }
        }
        return null;
    }

    @Override
    public void deleteBookMark(final BookMarkBean mark) {
        // A mark that has no server id cannot be deleted and is ignored.
        if (activity == null || mark == null || mark.getId() == null) {
            return;
        }
        HttpManager.deleteBookMark(mark.getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SimpleObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (mView != null) {
                            // The view drops the mark only after the server has accepted the
                            // delete.
                            mView.deleteBookMark(mark);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.errorToast(e.getMessage());
                        }
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////// theme and font

    @Override
    public void changeThemeColor() {
        // Theme 5 is the night theme.
        RxBus.get().post(RxBusFlag.READER_THEME_CHANGE_COLOUR, getReadBookControl().getTextThemeColorIndex() == 5
                ? RxBusFlag.ReaderThemeColorChange.night : RxBusFlag.ReaderThemeColorChange.normal);
    }

    @Override
    public void updateControl(ReadBookControl readControl) {
        // The control passed in replaces the kept one; getReadBookControl falls back to the shared
        // instance while none has been set.
        readBookControl = readControl;
    }

    private ReadBookControl getReadBookControl() {
        if (readBookControl == null) {
            readBookControl = ReadBookControl.getInstance();
        }
        return readBookControl;
    }

    /**
     * One listener for every font download, since FileDownloader keys its queue on it. Each task's
     * tag is the font it fetches.
     */
    @Override
    public FileDownloadListener queueTarget() {
        // Created once and then handed back every time, so every font task shares this listener.
        if (fontDownloadListener == null) {
            fontDownloadListener = new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // The product is taken as a long: 30,000,000 bytes times 100 is beyond int
                    // range. totalBytes > 0 avoids dividing by zero.
                    if (mView != null && task.getTag() instanceof ServiceConfig_FontTheme && totalBytes > 0) {
                        mView.fontDownloadProgress((ServiceConfig_FontTheme) task.getTag(),
                                (int) (soFarBytes * 100L / totalBytes) + "%");
                    }
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Only a task tagged with a font is reported.
                    if (!(task.getTag() instanceof ServiceConfig_FontTheme)) {
                        return;
                    }
                    ServiceConfig_FontTheme font = (ServiceConfig_FontTheme) task.getTag();
                    if (mView != null) {
                        mView.fontDownloadCompleted(font);
                    }
                    // The font flag is posted on RxBus, so subscribers other than this view also
                    // learn the font is ready.
                    RxBus.get().post(RxBusFlag.READER_THEME_FONT_DOWNLOAD, fontFlag(font));
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // The message is shown as it stands, without any detail from the error.
                    if (mView != null) {
                        mView.errorToast("字体下载失败!");
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            };
        }
        return fontDownloadListener;
    }

    /**
     * Compares against probe beans built from names, so the match depends on
     * ServiceConfig_FontTheme.equals; any other font maps to system.
     */
    private static RxBusFlag.ReaderThemeFontDownload fontFlag(ServiceConfig_FontTheme font) {
        if (font.equals(new ServiceConfig_FontTheme("kaiti"))) {
            return RxBusFlag.ReaderThemeFontDownload.kaiti;
        } else if (font.equals(new ServiceConfig_FontTheme("heiti"))) {
            return RxBusFlag.ReaderThemeFontDownload.heiti;
        } else if (font.equals(new ServiceConfig_FontTheme("songti"))) {
            return RxBusFlag.ReaderThemeFontDownload.songti;
        }
        return RxBusFlag.ReaderThemeFontDownload.system;
    }

    ////////////////////////////////////////////////////////////////////////////// payment

    /**
     * The bought chapter's preview is dropped and the chapter opened again, so its full text is
     * fetched.
     */
    @Override
    public void chapterPaymentSuccess(BookChapterBean mBookChapterBean, boolean isDiscount) {
        List<BookChapterBean> chapters = curBookInfo == null ? null : curBookInfo.getChapter_list();
        if (chapters == null || mBookChapterBean == null) {
            return;
        }
        // Found by equality, so the bean from the payment event only needs to equal a catalog
        // chapter.
        int index = chapters.indexOf(mBookChapterBean);
        if (index < 0) {
            return;
        }
        BookChapterBean chapter = chapters.get(index);
        // Marked bought, and given an empty content bean so the preview is gone and the full text
        // is fetched.
        chapter.setIs_buy(1);
        chapter.setContentBean(new BookContentBean());
        // Removing the entry means the next loadContent sends a new request instead of joining one
        // that was sent for the preview.
        pendingContent.remove(index);
        if (mView != null) {
            mView.paymentSuccess(chapter, index);
        }
    }

    /**
     * A reader who logs in from the reader (bookmark or purchase) gets the book's bookmarks.
     */
    @Subscribe(tags = {@Tag("user_login")}, thread = EventThread.MAIN_THREAD)
    public void loginReset(RxBusFlag.UserLoginFlag loginFlag) {
        // curBookInfo is set whenever bookLoaded is true, so it is safe to call isNovel here.
        if (bookLoaded && curBookInfo.isNovel()) {
            initBookMark();
        }
    }

    @Subscribe(tags = {@Tag("payment_chapter_success_manual")}, thread = EventThread.MAIN_THREAD)
    public void paymentChapterSuccess(BookChapterBean chapterBean) {
        // A manual payment event is handled as a full-price purchase.
        chapterPaymentSuccess(chapterBean, false);
    }
}
