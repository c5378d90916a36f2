/*
 * Robolectric tests that drive the book details screen and its chapter catalog through real
 * clicks, touches and the JavaScript bridge, against the server that JobTestSupport provides. Each
 * test resets that shared support state first. Afterwards it closes the screens it opened, turns
 * request failures off again and refreshes the user held by UserInfoManager. Books and chapters
 * written through DaoManager before going offline are what the screens fall back to when the
 * network is down. The private helpers open details the way the store page does, find a chapter
 * row's lock view, find the row drawn highest on screen, and draw a pull-to-refresh gesture, so
 * each test can assert on what a reader would see.
 */
package com.alvevan.book.jobs;

import com.alvevan.book.JobTestSupport;
import static com.alvevan.book.JobTestSupport.failRequests;
import static com.alvevan.book.JobTestSupport.goOffline;
import static com.alvevan.book.JobTestSupport.goOnline;
import static com.alvevan.book.JobTestSupport.handed;
import static com.alvevan.book.JobTestSupport.loginUser;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.open;
import static com.alvevan.book.JobTestSupport.page;
import static com.alvevan.book.JobTestSupport.row;
import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.text;
import static com.alvevan.book.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.h5.JsApi;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.BookCatalogActivity;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nFragment.BookShelfFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A book's details, adding it to the shelf, its chapter catalog. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsJobsTest {

    @Before
    public void setUp() {
        // The support state is reset before server() is called, so every test begins from the same
        // starting point with the server in place.
        JobTestSupport.reset();
        server();
    }

    @After
    public void tearDown() {
        // Closing all screens first stops a screen from one test from receiving work meant for the
        // next; failRequests(false) is needed because a test that switched failures on may stop at
        // an assertion before switching them off.
        JobTestSupport.closeAll();
        failRequests(false);
        UserInfoManager.refreshUser();
    }

    @Test
    public void detailsShowTheBookAndARecommendationOpensInPlace() {
        // Book 101 is the one whose details all tests in this class expect: its author, category,
        // serial state and a fifth chapter as the latest update.
        BookDetailsActivity details = openFromStore(startMain(), 101);

        assertEquals("林远舟", text(details, R.id.details_book_author));
        assertEquals("都市", text(details, R.id.details_book_category));
        // Only the ending is checked, so the word count in front of "字" may change without
        // breaking the test.
        assertTrue(text(details, R.id.details_book_statu).endsWith("字 · 连载"));
        assertTrue(text(details, R.id.book_details_synopsis).contains("修灯的少年沈默"));
        assertEquals("第五章 另一盏灯", text(details, R.id.detail_recent_updates_chapter));
        assertEquals(View.VISIBLE, details.findViewById(R.id.detail_recent_updates_chapter_mark).getVisibility());
        assertEquals("加入书架", text(details, R.id.detail_insert_bookshelf));

        RecyclerView recommend = details.findViewById(R.id.details_book_recommend);
        assertEquals(3, recommend.getAdapter().getItemCount()); // header + the two other books on sale
        recommend.getChildAt(0).performClick(); // the header row is not a book: nothing happens
        settle();
        // After the header click the tips view is still hidden and the title is unchanged, which
        // shows that no reload or error followed.
        assertEquals(View.GONE, details.findViewById(R.id.show_tips_view).getVisibility());
        assertEquals("青石镇的灯", text(details, R.id.details_book_name));

        // A recommendation reloads the same details activity in place rather than starting a new
        // one, so the same reference is polled for the new title.
        row(recommend, R.id.details_book_recommend_item_name, "北风过境").performClick();
        waitFor("the recommended book", () -> "北风过境".equals(text(details, R.id.details_book_name)));
        assertTrue(text(details, R.id.details_book_statu).endsWith("字 · 完结"));
        assertEquals(View.GONE, details.findViewById(R.id.show_tips_view).getVisibility());
    }

    @Test
    public void recommendationsOpenedOfflineThenOnlineShowTheirOwnCoverAndUpdate() {
        BookDetailsActivity details = openFromStore(startMain(), 101);
        RecyclerView recommend = details.findViewById(R.id.details_book_recommend);
        ImageView cover = details.findViewById(R.id.details_book_cover);
        // Waiting until the cover no longer comes from the placeholder resource makes the later
        // check meaningful: the placeholder seen afterwards must come from the saved book, not
        // from a load that never finished.
        waitFor("the book's cover", () -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.cover_book_background);

        // Offline, a recommendation the reader saved (without a cover) opens from the database.
        BookInfoBean saved = new BookInfoBean(103L);
        // Only the id and name are set, so the saved book has no cover and the details fall back
        // to the placeholder.
        saved.setBook_name("雨夜来信");
        DaoManager.getInstance().getDaoSession().getBookInfoBeanDao().insertOrReplace(saved);
        // Going offline after the insert makes the next click fail on the network and read book
        // 103 from the database instead.
        goOffline();
        row(recommend, R.id.details_book_recommend_item_name, "雨夜来信").performClick();
        // The tips view going back to hidden marks the end of a load that showed no error.
        waitFor("the saved book", () -> details.findViewById(R.id.show_tips_view).getVisibility() == View.GONE);
        assertEquals(R.mipmap.cover_book_background, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, details.findViewById(R.id.detail_recent_updates_view).getVisibility());

        goOnline();
        row(recommend, R.id.details_book_recommend_item_name, "北风过境").performClick();
        waitFor("the recommended book", () -> "北风过境".equals(text(details, R.id.details_book_name)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.detail_recent_updates_view).getVisibility());
    }

    @Test
    public void aBookTakenOffTheShelfShowsItsStateAndTheButtonGoesHome() {
        MainActivity main = startMain();
        ViewPager pages = main.findViewById(R.id.home_viewpager);
        pages.setCurrentItem(1);
        BookDetailsActivity details = openFromStore(main, 104);
        // Book 104 answers as taken off sale, so openFromStore returns on the error view rather
        // than the content.
        waitFor("the taken-off state", () -> "该书已下架".equals(text(details, R.id.error_view_text)));

        TextView button = details.findViewById(R.id.error_view_btn);
        assertEquals("去书城看看", button.getText().toString());
        button.performClick();
        settle();
        // The error button both finishes the details and switches the main pager to its first
        // page.
        assertTrue(details.isFinishing());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void offlineDetailsShowTheNetworkErrorElseTheSavedBook() {
        goOffline();
        // Opened straight from an intent, not through the bridge; with nothing saved for book 102,
        // offline gives the network error.
        BookDetailsActivity details = open(BookDetailsActivity.createIntent(app(), new BookInfoBean(102L)));
        waitFor("the network error", () -> "网络连接失败，请检查网络".equals(text(details, R.id.error_view_text)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.show_tips_view).getVisibility());

        // The reader saves the books it opens (ReaderRequestManager); a retry then reads the saved one.
        BookInfoBean saved = new BookInfoBean(102L);
        saved.setBook_name("北风过境");
        saved.setAuthor_name("周晚晴");
        // Six lines of synopsis are more than the three lines shown collapsed, which is what makes
        // the expand control appear.
        saved.setDescription(repeat("一场寒潮封住了山里的气象站，四个值班员中有一个人说了谎。\n", 6));
        DaoManager.getInstance().getDaoSession().getBookInfoBeanDao().insertOrReplace(saved);
        settle();
        details.findViewById(R.id.error_view_btn).performClick();
        waitFor("the saved book", () -> "北风过境".equals(text(details, R.id.details_book_name)));
        assertEquals(View.GONE, details.findViewById(R.id.show_tips_view).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.detail_recent_updates_view).getVisibility());
        TextView synopsis = details.findViewById(R.id.book_details_synopsis);
        View expand = details.findViewById(R.id.book_details_synopsis_show);
        assertEquals(View.VISIBLE, expand.getVisibility());
        // Collapsed the synopsis allows 3 lines; one click on the expand control raises the limit
        // to 100.
        assertEquals(3, synopsis.getMaxLines());
        expand.performClick();
        assertEquals(100, synopsis.getMaxLines());
    }

    @Test
    public void aGuestWhoAddsToTheShelfIsSentToLogin() {
        BookDetailsActivity details = openFromStore(startMain(), 101);

        details.findViewById(R.id.detail_insert_bookshelf).performClick();
        // A guest gets the "请登录" toast and the login screen, and the button keeps its "加入书架" text
        // because nothing was added.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        nextStarted(details, LoginActivity.class);
        assertEquals("加入书架", text(details, R.id.detail_insert_bookshelf));
    }

    @Test
    public void aLoggedInUserAddsTheBookToTheShelf() {
        // Logging in before startMain lets the main screen and its shelf page start with that
        // user.
        UserInfoBean user = loginUser();
        MainActivity main = startMain();
        View shelf = page(main, BookShelfFragment.class);
        waitFor("the (empty) shelf", () -> shelf.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        BookDetailsActivity details = openFromStore(main, 103);
        TextView add = details.findViewById(R.id.detail_insert_bookshelf);
        assertEquals("加入书架", add.getText().toString());

        add.performClick();
        waitFor("the added state", () -> "已在书架".equals(add.getText().toString()));
        // Once the book is on the shelf the button is disabled, so it cannot be added twice.
        assertFalse(add.isEnabled());
        RecyclerView books = shelf.findViewById(R.id.book_shelf_rv);
        waitFor("the book on the shelf", () -> books.getAdapter().getItemCount() == 1);
        // Reading the book back from the server confirms the subscription was stored there, with
        // is_sub equal to 1.
        assertEquals(1, HttpManager.getBookInfoResult(user.getUid(), 103L).blockingFirst().getIs_sub());
    }

    @Test
    public void theCatalogListsChaptersReversesRefreshesAndOpensTheReader() {
        UserInfoBean user = loginUser();
        BookDetailsActivity details = openFromStore(startMain(), 101);
        details.findViewById(R.id.detail_recent_from_catalog).performClick();
        // nextStarted gives the intent that details started, and open runs the catalog activity
        // from it.
        BookCatalogActivity catalog = open(nextStarted(details, BookCatalogActivity.class));
        RecyclerView list = catalog.findViewById(R.id.recycler_refresh_container);
        // Book 101 has five chapters on the server.
        waitFor("the chapters", () -> list.getAdapter().getItemCount() == 5);
        // An INVISIBLE trade view means the chapter is open to read; chapter three is paid, so its
        // lock is VISIBLE.
        assertEquals(View.INVISIBLE, lock(list, "第二章 小本子").getVisibility());
        assertEquals(View.VISIBLE, lock(list, "第三章 空着的三天").getVisibility());

        TextView order = catalog.findViewById(R.id.common_bar_right_text);
        // The label names the order a click will switch to; after the click it reads "正序" and the
        // latest chapter, five, is drawn at the top.
        assertEquals("倒序", order.getText().toString());
        order.performClick();
        settle();
        assertEquals("正序", order.getText().toString());
        assertEquals("第五章 另一盏灯", topRowName(list));

        // Bought elsewhere (e.g. from the reader): a pull on the list shows the chapter unlocked.
        server().credit(user.getUid(), 100);
        HttpManager.chapterPayment(101, 10103, false).blockingFirst();
        // The pull goes to the refresh layout itself, which reloads the chapters and their locks.
        pullDown(catalog.findViewById(R.id.recycler_refresh_view));
        waitFor("the refreshed locks", () -> lock(list, "第三章 空着的三天").getVisibility() == View.INVISIBLE);

        // Chapter two is free, so its row opens the reader at once; the book passed in the intent
        // carries chapter 10102 as its current chapter.
        row(list, R.id.book_catalog_item_name, "第二章 小本子").performClick();
        Intent reader = nextStarted(catalog, BookReaderActivity.class);
        BookInfoBean handed = handed(reader);
        assertEquals(Long.valueOf(10102), handed.getCurChapter().getChapter_id());
    }

    @Test
    public void aCatalogRefreshThatFailedCanBePulledAgain() {
        // Book 103 has a single chapter on the server.
        BookCatalogActivity catalog = open(BookCatalogActivity.createIntent(app(), new BookInfoBean(103L)));
        RecyclerView list = catalog.findViewById(R.id.recycler_refresh_container);
        waitFor("the chapters", () -> list.getAdapter().getItemCount() == 1);

        View screen = (View) catalog.findViewById(R.id.recycler_refresh_view).getParent(); // the list under the tips
        // With requests failing, the pull replaces the list with the network error tips; with them
        // working again, a second pull on the same view hides the tips.
        failRequests(true);
        pullDown(screen);
        waitFor("the network error", () -> "网络连接失败，请检查网络".equals(text(catalog, R.id.error_view_text)));
        failRequests(false);
        pullDown(screen);
        waitFor("the chapters again", () -> catalog.findViewById(R.id.show_view_tips).getVisibility() == View.GONE);
    }

    @Test
    public void offlineTheCatalogReadsTheSavedChaptersElseOffersARetry() {
        // Two chapters of book 102 are saved before going offline, so the offline catalog reads
        // these two rows.
        BookChapterBean first = new BookChapterBean(10201L, 102L, "北风过境", "第一章 封山", 0, 0, 0);
        BookChapterBean second = new BookChapterBean(10202L, 102L, "北风过境", "第二章 十七分钟", 1, 0, 0);
        DaoManager.getInstance().getDaoSession().getBookChapterBeanDao().insertOrReplaceInTx(first, second);
        goOffline();

        BookCatalogActivity catalog = open(BookCatalogActivity.createIntent(app(), new BookInfoBean(102L)));
        RecyclerView list = catalog.findViewById(R.id.recycler_refresh_container);
        waitFor("the saved chapters", () -> list.getAdapter().getItemCount() == 2);
        // The saved second chapter still shows its lock offline, taken from the saved row rather
        // than the server.
        assertEquals(View.VISIBLE, lock(list, "第二章 十七分钟").getVisibility());

        // Book 103 has no saved chapters, so offline its catalog can only show the network error.
        BookCatalogActivity unsaved = open(BookCatalogActivity.createIntent(app(), new BookInfoBean(103L)));
        waitFor("the network error", () -> "网络连接失败，请检查网络".equals(text(unsaved, R.id.error_view_text)));
        goOnline();
        // The retry is clicked only after going online, so it fetches the one chapter from the
        // server and hides the tips.
        unsaved.findViewById(R.id.error_view_btn).performClick();
        RecyclerView chapters = unsaved.findViewById(R.id.recycler_refresh_container);
        waitFor("the chapters from the server", () -> chapters.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, unsaved.findViewById(R.id.show_view_tips).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** The store page (H5) opens a book through its JavaScript bridge. */
    private BookDetailsActivity openFromStore(MainActivity main, long bookId) {
        // The bridge takes the book as JSON: bookId 101 gives {"id":101}.
        new JsApi(main).bookDetails("{\"id\":" + bookId + "}");
        BookDetailsActivity details = open(nextStarted(main, BookDetailsActivity.class));
        // Either the content or the error view counts as loaded, so tests of an unavailable book
        // also get their activity back.
        waitFor("the book's details", () -> details.findViewById(R.id.detail_scroll_view).getVisibility() == View.VISIBLE
                || details.findViewById(R.id.error_view_show).getVisibility() == View.VISIBLE);
        return details;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the trade view of the row whose name matches; the tests read VISIBLE as locked and
     * INVISIBLE as open.
     */
    private static View lock(RecyclerView catalog, String chapter) {
        return row(catalog, R.id.book_catalog_item_name, chapter).findViewById(R.id.book_catalog_item_trade);
    }

    /**
     * Child order need not follow screen order after the list is reversed, so the row with the
     * smallest top is taken as the one shown first.
     */
    private static String topRowName(RecyclerView list) {
        View top = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (top == null || list.getChildAt(i).getTop() < top.getTop()) {
                top = list.getChildAt(i);
            }
        }
        return text(top, R.id.book_catalog_item_name);
    }

    /** A finger drawn down the list from its top, as a pull to refresh. */
    private static void pullDown(View layout) {
        // One DOWN at y=10 is followed by MOVEs at y=40, 100, 160, 220, 280, 340 and 400, each
        // timed t+y, and an UP at 400 after 500 ms: a 390-pixel drag down the middle of the view.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
    }

    /**
     * Joins the given number of copies with no separator; six copies of one synopsis line give six
     * lines.
     */
    private static String repeat(String text, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(text);
        }
        return out.toString();
    }
}
