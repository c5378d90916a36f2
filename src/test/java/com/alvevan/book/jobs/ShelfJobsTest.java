/*
 * Robolectric tests drive the bookshelf page of the main screen and the recent-read, bookmark and
 * purchased-book screens against a test server. Each test seeds data through HttpManager calls, as
 * another phone of the same user would, and waits on the blocking result. It then checks the
 * views, the BookInfoBean handed to the next started activity, and what the server holds
 * afterwards. Times are Unix seconds taken from System.currentTimeMillis() / 1000. The helpers at
 * the end build beans, send them as Gson JSON, and read book ids back from the server.
 */
package com.alvevan.book.jobs;

import com.alvevan.book.JobTestSupport;
import static com.alvevan.book.JobTestSupport.drag;
import static com.alvevan.book.JobTestSupport.failRequests;
import static com.alvevan.book.JobTestSupport.pullUpWhileRequestsFail;
import static com.alvevan.book.JobTestSupport.goOffline;
import static com.alvevan.book.JobTestSupport.goOnline;
import static com.alvevan.book.JobTestSupport.handed;
import static com.alvevan.book.JobTestSupport.layout;
import static com.alvevan.book.JobTestSupport.loginUser;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.open;
import static com.alvevan.book.JobTestSupport.page;
import static com.alvevan.book.JobTestSupport.pullUp;
import static com.alvevan.book.JobTestSupport.reset;
import static com.alvevan.book.JobTestSupport.row;
import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.text;
import static com.alvevan.book.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookShelfResultBean;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.bean.RecentReadListResultBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.FilePathManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.BookMarkActivity;
import com.alvevan.book.nActivity.BuyBookListActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.RecentReadActivity;
import com.alvevan.book.nFragment.BookShelfFragment;
import com.alvevan.book.nFragment.MineFragment;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The bookshelf, recent reads, the bookmark manager, purchased books. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    @Before
    public void setUp() {
        // Support state is reset before the server is fetched, so each test seeds its own shelf,
        // records and marks; tests also call server() later to credit a user and to lock its
        // answers.
        reset();
        server();
    }

    @After
    public void tearDown() {
        JobTestSupport.closeAll();
        // Request failures are switched off even when a test ends without doing so, so the next
        // test's requests are not failed.
        failRequests(false);
        // Runs last because most tests log a user in through loginUser().
        UserInfoManager.setUserLogout();
    }

    // ------------------------------------------------------------------ the bookshelf

    @Test
    public void theShelfShowsTheSyncedBooksWithProgressAndATapOpensTheReaderThere() {
        loginUser();
        // Seconds, not milliseconds: operate and read times below are offsets such as now - 60 and
        // now - 120.
        long now = System.currentTimeMillis() / 1000;
        // Put on the shelf on another phone: 101 read up to its 2nd chapter, 102 not opened.
        uploadShelf(now - 60, shelfBook(101, 10102L, 2, 7, now - 120), shelfBook(102, null, 0, 0, 0));
        MainActivity main = startMain();
        View shelf = page(main, BookShelfFragment.class);
        RecyclerView grid = shelf.findViewById(R.id.book_shelf_rv);
        // The grid fills asynchronously after the sync, so the test polls for both books before
        // asserting anything.
        waitFor("the synced shelf", () -> grid.getAdapter().getItemCount() == 2);

        assertEquals(View.GONE, shelf.findViewById(R.id.error_view).getVisibility());
        // Three books per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = row(grid, R.id.book_shelf_item_name, "青石镇的灯");
        // The opened book shows a read percentage, and the book with a null chapter and zero place
        // shows the unread label.
        assertEquals("已读40%", text(first, R.id.book_shelf_schedule));
        assertEquals("未读", text(row(grid, R.id.book_shelf_item_name, "北风过境"), R.id.book_shelf_schedule));

        first.performClick();
        // The reader gets the shelf book's init chapter id as last_read_few and its step as the
        // line offset: shelfBook(101, 10102L, 2, 7, …) gives 10102 and 7.
        BookInfoBean handed = handed(nextStarted(main, BookReaderActivity.class));
        assertEquals(Long.valueOf(101), handed.getBook_id());
        assertEquals(Long.valueOf(10102), handed.getLast_read_few());
        assertEquals(7, handed.getLineOffset());
    }

    @Test
    public void aLongPressSelectsBooksForTheirDetailsOrForDeletionWhichTheServerKeeps() {
        UserInfoBean user = loginUser();
        long now = System.currentTimeMillis() / 1000;
        uploadShelf(now - 60, shelfBook(101, null, 0, 0, 0), shelfBook(102, null, 0, 0, 0), shelfBook(103, null, 0, 0, 0));
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(1);
        View shelf = page(main, BookShelfFragment.class);
        RecyclerView grid = shelf.findViewById(R.id.book_shelf_rv);
        waitFor("the synced shelf", () -> grid.getAdapter().getItemCount() == 3);
        View detail = shelf.findViewById(R.id.common_navigation_bar_bottom_detail);
        View delete = shelf.findViewById(R.id.common_navigation_bar_bottom_delete);

        // A long press enters selection mode: the indicator is hidden, the bottom bar is shown,
        // and the bar texts become select-all and done.
        row(grid, R.id.book_shelf_item_name, "北风过境").performLongClick();
        assertEquals(View.GONE, main.findViewById(R.id.magic_indicator).getVisibility());
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.common_navigation_bar_bottom).getVisibility());
        assertEquals("全选", text(shelf, R.id.common_bar_left_text));
        assertEquals("完成", text(shelf, R.id.common_bar_right_text));
        // With exactly one book selected, details is enabled.
        assertTrue(detail.isEnabled());
        // The mistake: a second book selected, the details button turns off; unselecting it turns it on.
        row(grid, R.id.book_shelf_item_name, "雨夜来信").performClick();
        assertFalse(detail.isEnabled());
        row(grid, R.id.book_shelf_item_name, "雨夜来信").performClick();
        assertTrue(detail.isEnabled());
        // Details opens BookDetailsActivity with the selected book, 102, and also leaves selection
        // mode, which restores the indicator and hides the bar.
        detail.performClick();
        assertEquals(Long.valueOf(102), handed(nextStarted(main, BookDetailsActivity.class)).getBook_id());
        assertEquals(View.VISIBLE, main.findViewById(R.id.magic_indicator).getVisibility());
        assertEquals(View.GONE, shelf.findViewById(R.id.common_navigation_bar_bottom).getVisibility());

        row(grid, R.id.book_shelf_item_name, "青石镇的灯").performLongClick();
        shelf.findViewById(R.id.common_bar_right_text).performClick(); // done: leaves without a change
        assertEquals(View.GONE, shelf.findViewById(R.id.common_navigation_bar_bottom).getVisibility());
        // Selection mode is entered again after "done" left it.
        row(grid, R.id.book_shelf_item_name, "青石镇的灯").performLongClick();
        // Select-all flips its own label to deselect-all; with all three books selected, details
        // turns off.
        shelf.findViewById(R.id.common_bar_left_text).performClick();
        assertEquals("取消全选", text(shelf, R.id.common_bar_left_text));
        assertFalse(detail.isEnabled());
        // Deleting every book empties the grid and shows the error view, and serverShelf(user)
        // coming back empty shows the delete reached the server.
        delete.performClick();
        waitFor("the emptied shelf", () -> shelf.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(serverShelf(user).isEmpty());
    }

    @Test
    public void aGuestIsSentToTheStoreAndLoggingInAndOutReloadsTheShelf() {
        // No user is logged in here, so the shelf shows its empty error view.
        MainActivity main = startMain();
        ViewPager pages = main.findViewById(R.id.home_viewpager);
        pages.setCurrentItem(1);
        View shelf = page(main, BookShelfFragment.class);
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.error_view).getVisibility());
        assertEquals("书架空空如也", text(shelf, R.id.error_view_text));
        // The error button sends the guest to page 0; settle() lets the page change finish before
        // it is checked.
        shelf.findViewById(R.id.error_view_btn).performClick();
        settle();
        assertEquals(0, pages.getCurrentItem());

        // The shelf is uploaded after login and before the bus event, so the reload the event
        // triggers finds one book.
        loginUser();
        uploadShelf(System.currentTimeMillis() / 1000 - 60, shelfBook(103, null, 0, 0, 0));
        RxBus.get().post("user_login", RxBusFlag.UserLoginFlag.login); // as the login screen does
        RecyclerView grid = shelf.findViewById(R.id.book_shelf_rv);
        waitFor("the user's shelf", () -> shelf.findViewById(R.id.error_view).getVisibility() == View.GONE
                && grid.getAdapter().getItemCount() == 1);

        // The user is logged out before the event is posted, so the shelf reloads as a guest and
        // falls back to the error view.
        UserInfoManager.setUserLogout();
        RxBus.get().post("user_logout", "logout"); // as the settings screen does
        settle();
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void offlineTheShelfIsTheUsersOwnFileAndItsChangesReachTheServerLater() {
        // A second user's shelf is seeded first so the end of the test can show each user's file
        // and server shelf stay apart.
        UserInfoBean other = loginUser();
        long now = System.currentTimeMillis() / 1000;
        uploadShelf(now - 60, shelfBook(103, null, 0, 0, 0));
        startMain(); // the other user's shelf is now in that user's file
        // Logging in again switches the current user; the later uploads and serverShelf(user)
        // calls refer to this user.
        UserInfoBean user = loginUser();
        uploadShelf(now - 60, shelfBook(101, null, 0, 0, 0), shelfBook(102, null, 0, 0, 0));
        MainActivity online = startMain();
        waitFor("the first sync", () -> ((RecyclerView) page(online, BookShelfFragment.class)
                .findViewById(R.id.book_shelf_rv)).getAdapter().getItemCount() == 2);

        // From here MainActivity must build the shelf from this user's saved file, since requests
        // cannot reach the server.
        goOffline();
        MainActivity main = startMain();
        View shelf = page(main, BookShelfFragment.class);
        RecyclerView grid = shelf.findViewById(R.id.book_shelf_rv);
        waitFor("the shelf from the file", () -> grid.getAdapter().getItemCount() == 2);
        // Order follows the synced shelf: 101 first, then 102.
        assertEquals(Arrays.asList("青石镇的灯", "北风过境"), rows(grid, R.id.book_shelf_item_name));
        row(grid, R.id.book_shelf_item_name, "北风过境").performLongClick();
        shelf.findViewById(R.id.common_navigation_bar_bottom_delete).performClick();
        waitFor("the book gone", () -> grid.getAdapter().getItemCount() == 1);
        // The offline delete shrinks the grid but leaves the server still listing both 101 and
        // 102.
        assertEquals(Arrays.asList(101L, 102L), serverShelf(user));

        goOnline();
        // After going online, this update event is what triggers the sync that pushes the pending
        // delete.
        RxBus.get().post("user_login", RxBusFlag.UserLoginFlag.update); // as a profile refresh does
        waitFor("the later sync", () -> serverShelf(user).equals(Arrays.asList(101L)));
        assertEquals(1, grid.getAdapter().getItemCount());
        // The first user's shelf is untouched at [103].
        assertEquals(Arrays.asList(103L), serverShelf(other));
    }

    // ------------------------------------------------------------------ recent reads

    @Test
    public void recentReadsListTheServersRecordsResumeReadingAndDeleteOne() {
        UserInfoBean user = loginUser();
        long now = System.currentTimeMillis() / 1000;
        // Read on another phone.
        uploadRecords(now - 30, record(102, 10203, 12, now - 300), record(101, 10101, 3, now - 90000));
        MainActivity main = startMain();
        page(main, MineFragment.class).findViewById(R.id.mine_rencent_read).performClick();
        RecentReadActivity recent = open(nextStarted(main, RecentReadActivity.class));
        RecyclerView list = recent.findViewById(R.id.recyclerview);
        waitFor("the records", () -> list.getAdapter().getItemCount() == 2);

        View top = row(list, R.id.recent_read_item_book_name, "北风过境");
        assertEquals("第三章 钥匙", text(top, R.id.recent_read_item_chapter_name));
        // A 300-second-old record shows as five minutes ago: 300 / 60 = 5.
        assertEquals("5分钟前", text(top, R.id.recent_read_item_time));
        // Tapping a record hands the reader its chapter and step, 10203 and 12, so reading resumes
        // there.
        top.findViewById(R.id.item_click).performClick();
        BookInfoBean handed = handed(nextStarted(recent, BookReaderActivity.class));
        assertEquals(Long.valueOf(102), handed.getBook_id());
        assertEquals(Long.valueOf(10203), handed.getLast_read_few());
        assertEquals(12, handed.getLineOffset());

        top.findViewById(R.id.recent_read_delete).performClick();
        // The delete must both remove 102 on the server and leave only 101's row in the list.
        waitFor("the record gone here and on the server", () -> serverRecords().equals(Arrays.asList(101L))
                && rows(list, R.id.recent_read_item_book_name).equals(Arrays.asList("青石镇的灯")));
    }

    @Test
    public void deletingTheLastRecordLeavesTheEmptyView() {
        loginUser();
        long now = System.currentTimeMillis() / 1000;
        uploadRecords(now - 30, record(103, 10301, 0, now - 300));
        startMain();
        // The screen is opened straight from an Intent rather than through the mine page.
        RecentReadActivity recent = open(new Intent(RuntimeEnvironment.getApplication(), RecentReadActivity.class));
        RecyclerView list = recent.findViewById(R.id.recyclerview);
        waitFor("the record", () -> rows(list, R.id.recent_read_item_book_name).equals(Arrays.asList("雨夜来信")));

        // The only row is at child 0.
        list.getChildAt(0).findViewById(R.id.recent_read_delete).performClick();
        waitFor("the empty view", () -> recent.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertTrue(serverRecords().isEmpty());
    }

    @Test
    public void recentReadsClosedBeforeTheyLoadCloseQuietly() {
        UserInfoBean user = loginUser();
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava routes to its plugin handler, such as ones it cannot deliver after
        // disposal, land in this list instead of the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The screen is paused, stopped and destroyed right after opening, before its records
            // can load.
            open(RecentReadActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecentReadActivity.class))
                    .pause().stop().destroy();
            // The test waits until this user's record file exists, so the load has run past the
            // destroy before the crashes list is checked.
            waitFor("the saved records", () -> new File(FilePathManager.recentReadData + user.getUid()).exists());
            settle();
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // The default handler is restored in finally even when the assertion fails, so later
            // tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void aGuestWithNothingReadIsSentToTheStore() {
        MainActivity main = startMain();
        ViewPager pages = main.findViewById(R.id.home_viewpager);
        // Page 2 is made current first, so seeing page 0 afterwards proves the button changed it.
        pages.setCurrentItem(2);
        RecentReadActivity recent = open(new Intent(main, RecentReadActivity.class));
        waitFor("the empty view", () -> recent.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        recent.findViewById(R.id.error_view_btn).performClick();
        settle();
        // The button both finishes the recent-read screen and switches the main pager to the store
        // page.
        assertTrue(recent.isFinishing());
        assertEquals(0, pages.getCurrentItem());
    }

    // ------------------------------------------------------------------ the bookmark manager

    @Test
    public void theBookmarkManagerPagesRefreshesOpensAndDeletes() {
        UserInfoBean user = loginUser();
        // Twelve marks on book 101: the chapter cycles through 10101 to 10105 (i % 5) and the
        // offset runs 0, 10, … 110.
        for (int i = 0; i < 12; i++) {
            HttpManager.updateBookMark(user.getUid(), 101, 10101 + i % 5, i * 10).blockingFirst();
        }
        MainActivity main = startMain();
        page(main, MineFragment.class).findViewById(R.id.mine_bookmark_manager).performClick();
        BookMarkActivity marks = open(nextStarted(main, BookMarkActivity.class));
        RecyclerView list = marks.findViewById(R.id.recyclerview);
        View refresh = marks.findViewById(R.id.refresh_layout);
        // The first page holds 10 of the 12 marks.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);

        pullUp(list, refresh);
        // The second pull loads the remaining 2, bringing the count to 12.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        pullUp(list, refresh); // the end: nothing more is asked for
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, marks.findViewById(R.id.error_view).getVisibility());

        // A 13th mark, on book 102, is added after loading; the refresh must bring it to the top.
        HttpManager.updateBookMark(user.getUid(), 102, 10201, 5).blockingFirst();
        // The list is scrolled to the top before the downward drag, so the drag counts as a pull
        // to refresh.
        list.scrollToPosition(0);
        pullDown(list, refresh);
        // The refresh reloads only the first page, so the count drops back from 12 to 10, and the
        // new 102 mark is first.
        waitFor("the refreshed first page", () -> list.getAdapter().getItemCount() == 10
                && "北风过境".equals(text(list.getChildAt(0), R.id.recent_read_item_book_name)));

        View mark = list.getChildAt(0);
        assertEquals("第一章 封山", text(mark, R.id.recent_read_item_chapter_name));
        mark.findViewById(R.id.item_click).performClick();
        BookInfoBean handed = handed(nextStarted(marks, BookReaderActivity.class));
        // The reader gets the mark's chapter and offset, 10201 and 5.
        assertEquals(Long.valueOf(10201), handed.getLast_read_few());
        assertEquals(5, handed.getLineOffset());

        mark.findViewById(R.id.recent_read_delete).performClick();
        waitFor("the deleted mark", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is removed locally without a reload, leaving 9 of the 10 rows.
        assertEquals(9, list.getAdapter().getItemCount());
        // The server had 13 marks; one deletion leaves 12, all of which fit in a single page of
        // 20.
        assertEquals(12, HttpManager.getUserBookmarkList(1, 20).blockingFirst().getList().size());
    }

    @Test
    public void deletingABookmarkAlreadyGoneElsewhereKeepsItsRow() {
        UserInfoBean user = loginUser();
        // The new mark's id is kept so it can be deleted behind the screen's back.
        long id = HttpManager.updateBookMark(user.getUid(), 103, 10301, 0).blockingFirst().getId();
        BookMarkActivity marks = open(new Intent(RuntimeEnvironment.getApplication(), BookMarkActivity.class));
        RecyclerView list = marks.findViewById(R.id.recyclerview);
        waitFor("the mark", () -> list.getAdapter().getItemCount() == 1);
        HttpManager.deleteBookMark(id).blockingFirst(); // on another phone

        list.getChildAt(0).findViewById(R.id.recent_read_delete).performClick();
        waitFor("the refusal", () -> "书签不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete keeps the row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aBookmarkPageThatFailedLoadsOnTheNextPull() {
        UserInfoBean user = loginUser();
        for (int i = 0; i < 12; i++) {
            HttpManager.updateBookMark(user.getUid(), 101, 10101 + i % 5, i * 10).blockingFirst();
        }
        BookMarkActivity marks = open(new Intent(RuntimeEnvironment.getApplication(), BookMarkActivity.class));
        RecyclerView list = marks.findViewById(R.id.recyclerview);
        View refresh = marks.findViewById(R.id.refresh_layout);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);

        // The first pull is made while requests fail; the next ordinary pull must still load the
        // second page, reaching 12.
        pullUpWhileRequestsFail(list, refresh);
        pullUp(list, refresh);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, marks.findViewById(R.id.error_view).getVisibility());
    }

    // ------------------------------------------------------------------ purchased books

    @Test
    public void purchasedBooksAreListedAndATapOpensTheDetails() {
        UserInfoBean user = loginUser();
        // The user is credited before chapters of books 101 and 102 are bought.
        server().credit(user.getUid(), 100);
        HttpManager.chapterPayment(101, 10103, false).blockingFirst();
        HttpManager.chapterPayment(102, 10202, false).blockingFirst();
        MainActivity main = startMain();
        page(main, MineFragment.class).findViewById(R.id.mine_buy).performClick();
        BuyBookListActivity bought = open(nextStarted(main, BuyBookListActivity.class));
        RecyclerView list = bought.findViewById(R.id.recyclerview);
        waitFor("the bought books", () -> list.getAdapter().getItemCount() == 2);

        View book = row(list, R.id.buy_book_item_book_name, "青石镇的灯");
        assertEquals("林远舟", text(book, R.id.buy_book_item_author));
        book.performClick();
        // Tapping a purchased book opens its details, not the reader.
        assertEquals(Long.valueOf(101), handed(nextStarted(bought, BookDetailsActivity.class)).getBook_id());
    }

    @Test
    public void aUserWhoBoughtNothingIsSentToTheStore() {
        loginUser();
        MainActivity main = startMain();
        ViewPager pages = main.findViewById(R.id.home_viewpager);
        // As in the recent-read guest test, page 2 is made current so the return to page 0 is
        // visible.
        pages.setCurrentItem(2);
        BuyBookListActivity bought = open(new Intent(main, BuyBookListActivity.class));
        waitFor("the empty view", () -> bought.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        bought.findViewById(R.id.error_view_btn).performClick();
        settle();
        assertTrue(bought.isFinishing());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void listsClosedBeforeTheirAnswersArriveLeaveTheAppRunning() {
        loginUser();
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric runs the activities on this test thread, so its uncaught exception handler
        // catches failures from late callbacks.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a device these end the app
        try {
            synchronized (server()) { // the server answers (empty lists) only after both screens are closed
                ActivityController<BuyBookListActivity> bought = open(BuyBookListActivity.class, new Intent(app, BuyBookListActivity.class));
                ActivityController<BookMarkActivity> marks = open(BookMarkActivity.class, new Intent(app, BookMarkActivity.class));
                // Both screens are torn down while the server lock is still held.
                bought.pause().stop().destroy();
                marks.pause().stop().destroy();
            }
            // After the lock is released, settle() lets the late empty answers reach the destroyed
            // screens.
            settle();
        } finally {
            // The previous handler is restored before asserting, so a failing assertion does not
            // leave the collector installed.
            main.setUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    // ------------------------------------------------------------------ helpers

    private static BookInfoBean shelfBook(long bookId, Long chapterId, int place, long step, long readTime) {
        // A null chapter id with place, step and read time at zero describes a book never opened.
        BookInfoBean book = new BookInfoBean(bookId);
        book.setInit_chapter_id(chapterId);
        book.setCurrent_place(place);
        book.setStep(step);
        book.setLast_read_time(readTime);
        return book;
    }

    /** The shelf as another phone of the logged-in user uploads it. */
    private static void uploadShelf(long time, BookInfoBean... books) {
        // The operate time is sent both inside the JSON and as the request time.
        BookShelfResultBean shelf = new BookShelfResultBean();
        shelf.setOperate_time(time);
        shelf.setList(new ArrayList<>(Arrays.asList(books)));
        // blockingFirst() waits for the upload, so the server holds the shelf before any screen
        // starts.
        HttpManager.getBookShelf(time, new Gson().toJson(shelf)).blockingFirst();
    }

    /** The book ids on the user's shelf at the server (an old operate time only reads it). */
    private static List<Long> serverShelf(UserInfoBean user) {
        // The request is made as the logged-in user, so the given user is swapped in and the
        // previous login is restored in finally.
        UserInfoBean current = UserInfoManager.getUserLogin();
        UserInfoManager.setUserLogin(user);
        try {
            List<Long> ids = new ArrayList<>();
            // Operate time 0 with an empty JSON object only reads the shelf; a null list counts as
            // an empty shelf.
            List<BookInfoBean> list = HttpManager.getBookShelf(0, "{}").blockingFirst().getList();
            for (BookInfoBean book : list == null ? new ArrayList<BookInfoBean>() : list) {
                ids.add(book.getBook_id());
            }
            return ids;
        } finally {
            UserInfoManager.setUserLogin(current);
        }
    }

    private static RecentReadListBean record(long bookId, long chapterId, int step, long t) {
        RecentReadListBean record = new RecentReadListBean();
        record.setBook_id(bookId);
        record.setChapter_id(chapterId);
        // Both the chapter id and the init chapter id are set to the same chapter.
        record.setInit_chapter_id(chapterId);
        record.setStep(step);
        record.setT(t);
        return record;
    }

    private static void uploadRecords(long time, RecentReadListBean... records) {
        RecentReadListResultBean upload = new RecentReadListResultBean();
        upload.setOperate_time(time);
        upload.setList(new ArrayList<>(Arrays.asList(records)));
        HttpManager.getReadRecordList(new Gson().toJson(upload)).blockingFirst();
    }

    /** The logged-in user's reading records at the server (an old operate time only reads them). */
    private static List<Long> serverRecords() {
        List<Long> ids = new ArrayList<>();
        // An operate time of 0 reads the records without changing them.
        List<RecentReadListBean> list = HttpManager.getReadRecordList("{\"operate_time\":0}").blockingFirst().getList();
        for (RecentReadListBean record : list) {
            ids.add(record.getBook_id());
        }
        return ids;
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // The list is laid out first so its attached children match the adapter; only those
        // attached rows are read.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }

    /** A finger drawn down the list from its top, as a pull to refresh. */
    private static void pullDown(RecyclerView list, View layout) {
        // The list is laid out before the drag on the refresh layout, so the pull starts from its
        // current top.
        layout(list);
        drag(layout, 10, 410);
    }
}
