/*
 * Robolectric tests with native graphics that drive the book reader: paging within and across
 * chapters, the menu and its catalog panel, bookmarks, buying chapters by hand and by auto-buy,
 * the leave dialog, themes, brightness and fonts. The reader is opened through details, the
 * recent-read list, or an intent built by openBook. The helpers read the page on screen as the
 * second child of read_novel and parse its "page/pages" label. Every gesture helper (touch, tap,
 * key) ends by advancing the main looper through pass, so animations and posted work finish before
 * the next assertion. Test state is reset in setUp, and tearDown closes screens, refreshes the
 * user and renews AppActivityManager.
 */
package com.alvevan.book.jobs;

import com.alvevan.book.JobTestSupport;
import static com.alvevan.book.JobTestSupport.answerPermissionPrompt;
import static com.alvevan.book.JobTestSupport.loginUser;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.open;
import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.text;
import static com.alvevan.book.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.quarito.widget.AppActivityManager;

import com.alvevan.book.R;
import com.alvevan.book.constants.FileConstants;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.bean.BookContentBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.h5.JsApi;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.ReaderPaymentChapterActivity;
import com.alvevan.book.nActivity.RechargeMoneyActivity;
import com.alvevan.book.nActivity.RecentReadActivity;
import com.alvevan.book.utils.PreferenceUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.rensalin.commoncontrol.manager.PreferenceManager;

import java.io.File;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reading, the catalog panel, bookmarks, theme, font, buying a chapter, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {

    @Before
    public void setUp() {
        JobTestSupport.reset();
        server();
    }

    @After
    public void tearDown() {
        JobTestSupport.closeAll();
        UserInfoManager.refreshUser();
        new AppActivityManager(); // the next test starts with no screens alive, as a new process would
    }

    // ------------------------------------------------------------------ read

    @Test
    public void readTurnsPagesAndChaptersAndKeepsTheProgress() {
        MainActivity main = startMain();
        new JsApi(main).bookDetails("{\"id\":101}");
        // This open overload returns a controller; get() gives the started activity.
        BookDetailsActivity details = open(BookDetailsActivity.class, nextStarted(main, BookDetailsActivity.class)).get();
        waitFor("the book's details", () -> details.findViewById(R.id.detail_scroll_view).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.detail_reader_button).performClick();
        ActivityController<BookReaderActivity> controller = open(BookReaderActivity.class, nextStarted(details, BookReaderActivity.class));
        BookReaderActivity reader = controller.get();

        showsChapter(reader, "第一章 工具箱");
        // The first page is split into lines; lines[1] is taken as a full line, since the first
        // line of a paragraph is indented.
        String[] lines = text(page(reader), R.id.tv_content).split("\n");
        assertTrue(lines.length >= 3 && lines[1].length() >= 5); // several lines of several characters
        assertTrue(lines[0].contains("沈默十七岁"));
        int pages = pages(reader);
        // Ceiling of 139 characters over one page's capacity: with 8 lines of 12 characters,
        // capacity is 96 and (139+95)/96 = 2, so 2 or 3 pages pass; the extra page allows for
        // indents and paragraph ends that leave lines short.
        int fullPages = (139 + lines.length * lines[1].length() - 1) / (lines.length * lines[1].length());
        assertTrue(pages >= fullPages && pages <= fullPages + 1); // 139 characters in three indented paragraphs
        assertEquals("1/" + pages, text(page(reader), R.id.tv_page));
        // A battery broadcast with scale 100 and level 40 makes the page's battery bar show 40.
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_LEVEL, 40));
        settle();
        assertEquals(40, battery(page(reader)).getProgress());

        // Taps at 10% of the width go to the previous page and taps at 90% to the next.
        tap(reader, 0.1f); // before the first page: nothing to turn to
        assertEquals("1/" + pages, text(page(reader), R.id.tv_page));
        tap(reader, 0.9f);
        assertEquals("2/" + pages, text(page(reader), R.id.tv_page));
        turnToNextChapter(reader, "第二章 小本子"); // the next page after a chapter's last is the next chapter's first
        // On chapter two's first page, one volume-down turns to page 2 of chapter two's own page
        // count.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("2/" + pages(reader), text(page(reader), R.id.tv_page));
        key(reader, KeyEvent.KEYCODE_VOLUME_UP);
        key(reader, KeyEvent.KEYCODE_VOLUME_UP); // back to the previous chapter's last page
        showsChapter(reader, "第一章 工具箱");
        // Going back from the next chapter lands on the last page of chapter one, counted with
        // chapter one's own pages.
        assertEquals(pages + "/" + pages, text(page(reader), R.id.tv_page));

        tap(reader, 0.5f); // the middle opens the menu
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_menu).getVisibility());
        touch(reader.findViewById(R.id.read_menu_chapter_progress), 0.45f); // the chapter bar: chapter 3 of 5
        showsChapter(reader, "第三章 空着的三天");
        View tips = page(reader).findViewById(R.id.reader_chapter_payment_tips_view);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The paid chapter shows only its payment tip and its price of 20 coins.
        assertEquals("购买本章（20书币）", text(page(reader), R.id.reader_chapter_payment_tips_cion));
        reader.findViewById(R.id.read_menu_chapter_pre).performClick();
        showsChapter(reader, "第二章 小本子");

        controller.pause().stop().destroy(); // leaving saves the progress
        settle(); // the shelf writes the reading record
        RecentReadActivity recent = open(RecentReadActivity.class, new Intent(main, RecentReadActivity.class)).get();
        RecyclerView list = recent.findViewById(R.id.recyclerview);
        // The list fills in after the reading record is written, so the row is polled until it
        // holds the chapter title.
        waitFor("the recent read", () -> rowWithText(list, "第二章 小本子") != null);
        rowWithText(list, "第二章 小本子").findViewById(R.id.item_click).performClick();
        BookReaderActivity again = open(BookReaderActivity.class, nextStarted(recent, BookReaderActivity.class)).get();
        showsChapter(again, "第二章 小本子");
    }

    /** A long chapter kept from an earlier read: its pages run on into the neighbouring chapters. */
    @Test
    public void pagesRunAcrossChaptersAndASavedOffsetOpensItsPage() {
        StringBuilder text = new StringBuilder();
        int offset = 0;
        for (int i = 1; i <= 40; i++) {
            if (i == 25) {
                offset = text.length();
            }
            text.append("第").append(i).append("段。").append(i == 40 ? "" : "\n");
        }
        // Saves chapter 10102 of book 101 with this text, so the reader shows it instead of the
        // server's shorter chapter.
        DaoManager.getInstance().getDaoSession().getBookContentBeanDao().insertOrReplace(new BookContentBean(
                null, 101L, 10102L, "第二章 小本子", text.toString(), null, 0, 0, 0, 0));
        BookInfoBean book = new BookInfoBean();
        book.setBook_id(101L);
        book.setIs_short(1);
        book.setLast_read_few(10102L);
        book.setLineOffset(offset); // as a recent read hands it over
        BookReaderActivity reader = open(BookReaderActivity.class,
                BookReaderActivity.createIntent(RuntimeEnvironment.getApplication(), book)).get();

        showsChapter(reader, "第二章 小本子");
        assertTrue(text(page(reader), R.id.tv_content).contains("第25段。"));
        int at = Integer.parseInt(text(page(reader), R.id.tv_page).split("/")[0]);
        int pages = pages(reader);
        assertTrue(at > 1 && pages > at);
        toLastPage(reader);
        assertTrue(text(page(reader), R.id.tv_content).contains("第40段。"));
        turnToNextChapter(reader, "第三章 空着的三天");
        key(reader, KeyEvent.KEYCODE_VOLUME_UP); // back to the previous chapter's last page
        showsChapter(reader, "第二章 小本子");
        assertEquals(pages + "/" + pages, text(page(reader), R.id.tv_page));

        tap(reader, 0.5f);
        // Jumping to chapter one and then paging forward into chapter two opens it at page 1, not
        // at the saved offset.
        reader.findViewById(R.id.read_menu_chapter_pre).performClick();
        showsChapter(reader, "第一章 工具箱");
        key(reader, KeyEvent.KEYCODE_BACK); // the menu closes
        turnToNextChapter(reader, "第二章 小本子");
        assertEquals("1/" + pages, text(page(reader), R.id.tv_page));
        assertTrue(text(page(reader), R.id.tv_content).startsWith("第1段。"));
    }

    // ------------------------------------------------------------------ panel and bookmarks

    @Test
    public void aBookmarkIsAddedAtThePageJumpedToAndRemoved() {
        // Bookmarks are kept on the server for a logged-in user.
        UserInfoBean user = loginUser();
        BookReaderActivity reader = openBook(101, null);
        showsChapter(reader, "第一章 工具箱");

        tap(reader, 0.5f);
        View mark = reader.findViewById(R.id.read_menu_bar_bookmark);
        mark.performClick();
        // The mark is selected only after the server has answered, so the test polls for it.
        waitFor("the bookmark", mark::isSelected);
        List<BookMarkBean> marks = HttpManager.getBookMark(101L).blockingFirst().getList();
        assertEquals(1, marks.size());
        // The single bookmark records chapter 10101, where the reader was.
        assertEquals(Long.valueOf(10101), marks.get(0).getInit_chapter_id());

        // The catalog panel: a chapter, then the bookmark, jump there; back closes the panel.
        reader.findViewById(R.id.read_menu_catalog).performClick();
        // 600 ms lets the panel's opening animation finish.
        pass(600);
        View panel = reader.findViewById(R.id.reader_menu_catalog_background);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView chapters = listOnTab(reader, 0);
        rowWithText(chapters, "第二章 小本子").performClick();
        showsChapter(reader, "第二章 小本子");
        pass(600);
        // Choosing a chapter closes the panel, and the mark is not selected because chapter two
        // has no bookmark.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(mark.isSelected());

        tap(reader, 0.5f);
        reader.findViewById(R.id.read_menu_catalog).performClick();
        pass(600);
        assertEquals(View.VISIBLE, panel.getVisibility());
        key(reader, KeyEvent.KEYCODE_BACK); // back closes the panel, the reader stays
        pass(600);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(reader.isFinishing());
        tap(reader, 0.5f);
        reader.findViewById(R.id.read_menu_catalog).performClick();
        pass(600);
        RecyclerView bookmarks = listOnTab(reader, 1);
        // The bookmark tab's row jumps back to chapter one, where the mark shows as selected
        // again.
        rowWithText(bookmarks, "第一章 工具箱").performClick();
        showsChapter(reader, "第一章 工具箱");
        assertTrue(mark.isSelected());

        tap(reader, 0.5f);
        mark.performClick();
        waitFor("the bookmark removed", () -> !mark.isSelected());
        // Removing the mark empties the server's list, and the logged-in user stays the same.
        assertTrue(HttpManager.getBookMark(101L).blockingFirst().getList().isEmpty());
        assertEquals(user.getUid(), UserInfoManager.getUserLogin().getUid());
    }

    @Test
    public void aGuestsBookmarkGoesToLogin() {
        BookReaderActivity reader = openBook(101, null);
        showsChapter(reader, "第一章 工具箱");
        tap(reader, 0.5f);
        reader.findViewById(R.id.read_menu_bar_bookmark).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        nextStarted(reader, LoginActivity.class);
        // A guest's click on the mark opens login and leaves the mark unselected.
        assertFalse(reader.findViewById(R.id.read_menu_bar_bookmark).isSelected());
    }

    // ------------------------------------------------------------------ buy a chapter, by hand and by auto-buy

    @Test
    public void aVipChapterIsBoughtWithCoinsAfterTooFewCoinsOfferedARecharge() {
        UserInfoBean user = loginUser();
        // The reader opens straight at chapter 10103, the paid chapter three of book 101.
        BookReaderActivity reader = openBook(101, 10103L);
        showsChapter(reader, "第三章 空着的三天");
        int lockedPages = pages(reader); // the first paragraph only
        page(reader).findViewById(R.id.reader_chapter_payment_tips_cion).performClick();
        ReaderPaymentChapterActivity order = open(ReaderPaymentChapterActivity.class, nextStarted(reader, ReaderPaymentChapterActivity.class)).get();
        waitFor("the order", () -> order.findViewById(R.id.chapter_payment_container).getVisibility() == View.VISIBLE);
        assertEquals("第三章 空着的三天", text(order, R.id.chapter_payment_chaptername));
        assertEquals("价格：20书币", text(order, R.id.chapter_payment_account_exchange));
        // A new user starts with a balance of 0 coins.
        assertEquals("余额0书币", text(order, R.id.chapter_payment_account_balance));
        View auto = order.findViewById(R.id.chapter_payment_setting_auto);
        assertFalse(auto.isSelected());

        order.findViewById(R.id.chapter_payment_setting_view).performClick(); // auto-buy on
        assertTrue(auto.isSelected());
        order.findViewById(R.id.chapter_payment_exchange_confirm).performClick();
        waitFor("the refusal", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // The default of 2 is returned only when the key is unset, so reading 3 shows auto-buy was
        // stored even though the purchase failed.
        assertEquals(3, PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2)); // on, but short
        order.findViewById(R.id.chapter_payment_recharge).performClick();
        nextStarted(order, RechargeMoneyActivity.class);

        server().credit(user.getUid(), 50);
        order.findViewById(R.id.chapter_payment_exchange_confirm).performClick();
        waitFor("the purchase", order::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // After a paid purchase the auto-buy setting reads 1.
        assertEquals(1, PreferenceManager.readInt("READER_CHAPTER_PAYMENT_AUTO", 2));
        // The page count rising above the locked count shows the whole chapter arrived.
        waitFor("the whole chapter", () -> text(page(reader), R.id.tv_page).contains("/") && pages(reader) > lockedPages);
        assertEquals(View.GONE, page(reader).findViewById(R.id.reader_chapter_payment_tips_view).getVisibility());
        assertEquals(30L, HttpManager.initUserInfo(user.getUid(), user.getToken()).blockingFirst().getKcoin());

        // Auto-buy stays on for the next purchase: the server then buys each paid chapter as it is read.
        BookReaderActivity novel = openBook(102, 10202L);
        showsChapter(novel, "第二章 十七分钟");
        int novelLockedPages = pages(novel);
        page(novel).findViewById(R.id.reader_chapter_payment_tips_cion).performClick();
        ReaderPaymentChapterActivity next = open(ReaderPaymentChapterActivity.class, nextStarted(novel, ReaderPaymentChapterActivity.class)).get();
        waitFor("the order", () -> next.findViewById(R.id.chapter_payment_container).getVisibility() == View.VISIBLE);
        assertTrue(next.findViewById(R.id.chapter_payment_setting_auto).isSelected());
        next.findViewById(R.id.chapter_payment_exchange_confirm).performClick();
        waitFor("the purchase", next::isFinishing);
        waitFor("the whole chapter", () -> text(page(novel), R.id.tv_page).contains("/") && pages(novel) > novelLockedPages);
        // 30 minus the 15-coin price leaves 15.
        assertEquals(15L, HttpManager.initUserInfo(user.getUid(), user.getToken()).blockingFirst().getKcoin());
        turnToNextChapter(novel, "第三章 钥匙");
        assertEquals(View.GONE, page(novel).findViewById(R.id.reader_chapter_payment_tips_view).getVisibility());
        // toLastPage returns the chapter's text without line breaks; ending on this sentence shows
        // the whole chapter three was bought, not just a preview.
        assertTrue(toLastPage(novel).endsWith("和电池仓里的碳粉一个颜色。")); // the whole chapter
        // Auto-buy took the last 15 coins for chapter three.
        assertEquals(0L, HttpManager.initUserInfo(user.getUid(), user.getToken()).blockingFirst().getKcoin());
        turnToNextChapter(novel, "第四章 过境"); // 15 coins, none left
        assertEquals(View.VISIBLE, page(novel).findViewById(R.id.reader_chapter_payment_tips_view).getVisibility());
        assertEquals("购买本章（15书币）", text(page(novel), R.id.reader_chapter_payment_tips_cion));
        assertEquals(0L, HttpManager.initUserInfo(user.getUid(), user.getToken()).blockingFirst().getKcoin());
    }

    @Test
    public void aGuestWhoTapsThePriceGoesToLogin() {
        BookReaderActivity reader = openBook(101, 10103L);
        showsChapter(reader, "第三章 空着的三天");
        page(reader).findViewById(R.id.reader_chapter_payment_tips_cion).performClick();
        // A guest who taps the price is sent to login before any order screen opens.
        nextStarted(reader, LoginActivity.class);
    }

    // ------------------------------------------------------------------ leave

    @Test
    public void backClosesTheMenuThenOffersTheShelfAndDontAskAgainHolds() {
        BookReaderActivity reader = openBook(101, null);
        showsChapter(reader, "第一章 工具箱");
        tap(reader, 0.5f);
        // The first back only hides the menu; the reader keeps running.
        key(reader, KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.read_menu).getVisibility());
        assertFalse(reader.isFinishing());

        // The second back shows the add-to-shelf popup, which Robolectric exposes as the latest
        // popup window.
        key(reader, KeyEvent.KEYCODE_BACK);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View dontAsk = popup.getContentView().findViewById(R.id.reader_book_collection);
        dontAsk.performClick();
        assertTrue(dontAsk.isSelected());
        // "Don't ask again" is saved per book under the book id "101".
        assertTrue(PreferenceUtils.readBoolean("READER_BOOK_COLLECTION_DIALOG_SHOW", "101", false));
        // Declining closes the reader, and the reader then starts the main screen.
        popup.getContentView().findViewById(R.id.read_collection_not).performClick();
        assertTrue(reader.isFinishing());
        nextStarted(reader, MainActivity.class); // the reader goes back to the main screen

        // A logged-in reader who asked not to be asked again for this book just leaves.
        loginUser();
        BookReaderActivity second = openBook(101, null);
        showsChapter(second, "第一章 工具箱");
        // With the choice saved for book 101, back finishes the reader at once and shows no popup.
        key(second, KeyEvent.KEYCODE_BACK);
        assertTrue(second.isFinishing());
    }

    @Test
    public void aReaderAddsTheNovelToTheShelfOnLeaving() {
        UserInfoBean user = loginUser();
        MainActivity main = startMain();
        BookReaderActivity reader = openBook(102, null);
        showsChapter(reader, "第一章 封山");
        // The menu's return button leads to the same popup as back.
        reader.findViewById(R.id.read_menu_bar_return).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.read_collection_add).performClick();
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
        // The server learns of the subscription after the reader has closed, so is_sub is polled.
        waitFor("the book on the server's shelf",
                () -> HttpManager.getBookInfoResult(user.getUid(), 102L).blockingFirst().getIs_sub() == 1);
        assertFalse(main.isFinishing());
    }

    // ------------------------------------------------------------------ theme and brightness

    @Test
    public void aThemeRecoloursThePageAndTheBrightnessFollowsTheBarOrTheSystem() {
        BookReaderActivity reader = openBook(101, null);
        showsChapter(reader, "第一章 工具箱");
        tap(reader, 0.5f);
        reader.findViewById(R.id.read_menu_theme).performClick();
        pass(600);
        View theme = reader.findViewById(R.id.reader_menu_theme_view);
        assertEquals(View.VISIBLE, theme.getVisibility());

        int before = ((TextView) page(reader).findViewById(R.id.tv_content)).getCurrentTextColor();
        reader.findViewById(R.id.reader_menu_theme_back).performClick();
        assertTrue(reader.findViewById(R.id.reader_menu_theme_back_mark).getVisibility() == View.VISIBLE);
        assertFalse(reader.findViewById(R.id.reader_menu_theme_back).isEnabled()); // picked: can't be picked again
        assertTrue(before != ((TextView) page(reader).findViewById(R.id.tv_content)).getCurrentTextColor());
        // Picking this theme stores 5 as the content colour.
        assertEquals(5, PreferenceManager.readInt("READER_CONTENT_COLOR_KEY", 1));

        // Half way along the bar gives a brightness between 0.3 and 0.7.
        touch(reader.findViewById(R.id.reader_menu_bright_progress), 0.5f);
        float custom = reader.getWindow().getAttributes().screenBrightness;
        assertTrue(custom > 0.3f && custom < 0.7f);
        reader.findViewById(R.id.reader_bright_defview).performClick();
        // The system-brightness toggle sets BRIGHTNESS_OVERRIDE_NONE, and while it is on the bar
        // changes nothing.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, reader.getWindow().getAttributes().screenBrightness, 0f);
        touch(reader.findViewById(R.id.reader_menu_bright_progress), 0.9f); // the bar is off while the system rules
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, reader.getWindow().getAttributes().screenBrightness, 0f);
        assertTrue(PreferenceManager.readBoolean("READER_BRIGHT_ISSYSTEM", false));
        reader.findViewById(R.id.reader_bright_defview).performClick(); // back to the bar's own value
        // Turning the toggle off restores exactly the value the bar set before.
        assertEquals(custom, reader.getWindow().getAttributes().screenBrightness, 0f);
    }

    // ------------------------------------------------------------------ font

    @Test
    public void sizeAndSpacingRelayoutAndAMissingTypefaceIsDownloadedOnceAllowed() {
        // The download service is bound so that the typeface download can run in the test.
        JobTestSupport.bindDownloadService();
        Application app = RuntimeEnvironment.getApplication();
        startMain(); // the start fetches the server's font list
        BookReaderActivity reader = openBook(101, null);
        showsChapter(reader, "第一章 工具箱");
        tap(reader, 0.5f);
        reader.findViewById(R.id.read_menu_font_theme).performClick();
        pass(600);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.reader_menu_font_view).getVisibility());

        TextView content = page(reader).findViewById(R.id.tv_content);
        float size = content.getTextSize();
        int pages = pages(reader);
        // A touch at the bar's right end picks the largest size step, stored as 5.
        touch(reader.findViewById(R.id.reader_menu_changefontsize), 1f);
        assertEquals(5, PreferenceManager.readInt("READER_FONT_EXTRA_KEY", 2));
        assertTrue(content.getTextSize() > size);
        waitFor("more pages", () -> pages(reader) > pages); // a larger size pages again into more pages
        // The huge spacing stores 4 and sets a line spacing multiplier of 1.75.
        reader.findViewById(R.id.reader_menu_font_multiplier_huge).performClick();
        assertEquals(4, PreferenceManager.readInt("READER_FONT_MULTIPLIER_KEY", 2));
        assertEquals(1.75f, content.getLineSpacingMultiplier(), 0.001f);
        showsChapter(reader, "第一章 工具箱"); // paged again at the same place

        // The storage permission was taken back in the settings: the reader asks for it first.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView kai = reader.findViewById(R.id.reader_menu_font_theme_kai);
        kai.performClick();
        // The prompt is refused first and the typeface stays enabled; a second click is granted,
        // and a third click is made before the download is awaited.
        answerPermissionPrompt(reader, false);
        assertTrue(kai.isEnabled()); // refused: the typeface stays as it was
        kai.performClick();
        answerPermissionPrompt(reader, true);
        kai.performClick();
        waitFor("the downloaded typeface", () -> {
            // FileDownloader hands its callbacks to the main thread a few milliseconds apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !kai.isEnabled() && kai.getVisibility() == View.VISIBLE;
        });
        // Exactly one non-empty font file ends up in the font folder, and the font theme setting
        // reads 2.
        File[] fonts = new File(FileConstants.fontFolder).listFiles();
        assertEquals(1, fonts.length);
        assertTrue(fonts[0].length() > 0);
        assertEquals(2, PreferenceManager.readInt("READER_FONT_THEME_KEY", 1));
    }

    // ------------------------------------------------------------------ helpers

    /** The intent the app builds for a book (e.g. JsApi.read: the book and the chapter to open). */
    private BookReaderActivity openBook(long bookId, Long chapterId) {
        // With a null chapter id the reader opens at the book's first chapter in these tests.
        BookInfoBean book = new BookInfoBean();
        book.setBook_id(bookId);
        book.setIs_short(1);
        book.setLast_read_few(chapterId);
        return open(BookReaderActivity.class, BookReaderActivity.createIntent(RuntimeEnvironment.getApplication(), book)).get();
    }

    /** The page on screen: ContentSwitchView keeps it second, under the hidden previous page. */
    private static View page(BookReaderActivity reader) {
        return ((ViewGroup) reader.findViewById(R.id.read_novel)).getChildAt(1);
    }

    /** The number of pages of the chapter on screen, from its "page/pages" label. */
    private static int pages(BookReaderActivity reader) {
        // For a label "3/7", split("/")[1] gives "7".
        return Integer.parseInt(text(page(reader), R.id.tv_page).split("/")[1]);
    }

    /** Turns the pages on to the chapter's last; gives the text read on the way, without line breaks. */
    private static String toLastPage(BookReaderActivity reader) {
        // Starting at the current page number, it presses volume-down pages minus current times:
        // from 2/5, three presses reach 5/5, collecting each page's text including the first.
        int pages = pages(reader);
        StringBuilder read = new StringBuilder(text(page(reader), R.id.tv_content));
        for (int i = Integer.parseInt(text(page(reader), R.id.tv_page).split("/")[0]); i < pages; i++) {
            key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
            read.append(text(page(reader), R.id.tv_content));
        }
        assertEquals(pages + "/" + pages, text(page(reader), R.id.tv_page));
        return read.toString().replace("\n", "");
    }

    /** Turns the pages on past the chapter's last, onto the next chapter's first page. */
    private static void turnToNextChapter(BookReaderActivity reader, String title) {
        toLastPage(reader);
        // One press past the last page opens the next chapter, which must start at page 1.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        showsChapter(reader, title);
        assertTrue(text(page(reader), R.id.tv_page).startsWith("1/"));
    }

    /**
     * Both the title and a non-empty page label are awaited, because the label is filled in once
     * paging is done.
     */
    private static void showsChapter(BookReaderActivity reader, String title) {
        waitFor(title, () -> title.equals(text(page(reader), R.id.tv_title))
                && text(page(reader), R.id.tv_page).length() > 0);
    }

    /** Lets animations and delayed posts run for the given time. */
    private static void pass(long millis) {
        // idleFor moves the looper's clock forward so delayed posts become due, and settle then
        // runs what is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** A tap on the page at the given fraction of its width. */
    private static void tap(BookReaderActivity reader, float fraction) {
        // Taps go to read_novel, whose handling decides between previous page, menu and next page
        // by position; 400 ms lets a page turn finish.
        touch(reader.findViewById(R.id.read_novel), fraction);
        pass(400);
    }

    /**
     * DOWN and UP at the same point, 50 ms apart and at half the height, so the view sees a tap
     * and not a drag.
     */
    private static void touch(View view, float fraction) {
        float x = view.getWidth() * fraction;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(100);
    }

    /**
     * A full key press: DOWN then UP, followed by 400 ms for any page turn.
     */
    private static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        pass(400);
    }

    private static ProgressBar battery(View page) {
        return findProgress(page.findViewById(R.id.tv_content_battery));
    }

    /**
     * Depth-first search returning the first ProgressBar it meets, or null if the view holds none.
     */
    private static ProgressBar findProgress(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProgressBar found = findProgress(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list on the panel's given tab (0 catalog, 1 bookmarks), shown by a tap on the tab. */
    private static RecyclerView listOnTab(BookReaderActivity reader, int tab) {
        android.support.v4.view.ViewPager pager = reader.findViewById(R.id.reader_catalog_viewpager);
        // The tab is selected as a tap on it would, and 300 ms lets the page settle before its
        // fragment's view is searched.
        pager.setCurrentItem(tab);
        pass(300);
        View fragmentView = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = findList(fragmentView);
        // The list is awaited until its adapter holds rows, since chapters and bookmarks arrive
        // after the tab opens.
        waitFor("the panel's list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding a text view with this text, or null. */
    private static View rowWithText(RecyclerView list, String wanted) {
        // The list is measured exactly at no less than 300 by 400 and laid out, so it binds its
        // rows even if it has no size yet; then its children are scanned.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 300), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 400), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), wanted)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View view, String wanted) {
        // Matches on contains, so a row whose text includes the title, as well as other words, is
        // found.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(wanted)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
