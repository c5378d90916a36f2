/*
 * Unit tests for the input validators, the time formatters and the per-uid file cache, grouped by
 * Enclosed into three nested classes. TimeRules pins the default time zone to Asia/Shanghai for
 * each test and restores it afterwards, so the formatted strings do not depend on the machine.
 * LocalFiles alone runs under Robolectric; it saves through FileData and reads back with
 * blockingFirst.
 */
package com.alvevan.book.utils;

import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookShelfResultBean;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.bean.RecentReadListResultBean;
import com.rensalin.commoncontrol.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the login, register, list and shelf jobs rest on.
 */
@RunWith(Enclosed.class)
public class UtilsRulesTest {

    /** Phone, password and verification-code checks as Login/Register/ResetPassword use them. */
    public static class InputRules {
        @Test
        public void phoneMustBeElevenDigitMobileNumber() {
            // The rules pinned here are 11 digits with an accepted second digit. A leading space
            // is rejected, so callers must not rely on trimming.
            assertTrue(MobileNumberUtil.isMobile("13812345678"));
            assertFalse(MobileNumberUtil.isMobile("12812345678"));
            assertFalse(MobileNumberUtil.isMobile("1381234567"));
            assertFalse(MobileNumberUtil.isMobile("138123456789"));
            assertFalse(MobileNumberUtil.isMobile(" 13812345678"));
        }

        @Test
        public void passwordIsSixToSixteenLettersOrDigits() {
            // Exactly 6 and 16 characters pass, 5 and 17 fail, and a space fails.
            assertTrue(RegExpValidatorUtils.isPassword("abc123"));
            assertTrue(RegExpValidatorUtils.isPassword("Abcdefgh12345678"));
            assertFalse(RegExpValidatorUtils.isPassword("abc12"));
            assertFalse(RegExpValidatorUtils.isPassword("Abcdefgh123456789"));
            assertFalse(RegExpValidatorUtils.isPassword("abc 123"));
        }

        @Test
        public void verifyCodeIsDigitsOnlySoRegisterCanParseIt() {
            assertTrue(RegExpValidatorUtils.isVcode("123456"));
            assertFalse(RegExpValidatorUtils.isVcode("12a4"));
            // An empty code is rejected, so Register never parses an empty string.
            assertFalse(RegExpValidatorUtils.isVcode(""));
        }
    }

    /** Server times are Unix seconds; the activity popup stores milliseconds for isToday. */
    public static class TimeRules {
        private TimeZone saved;

        @Before
        public void setUp() {
            saved = TimeZone.getDefault();
            // UTC+8 moves 1700000000 seconds eight hours past UTC and onto the next calendar day,
            // which is why the expected times read 06:13.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        }

        @After
        public void tearDown() {
            TimeZone.setDefault(saved);
        }

        @Test
        public void formattersTakeSeconds() {
            // The formatters accept both int and long seconds and give the same moment in each.
            int bookmarkT = 1700000000;
            assertEquals("2023-11-15 06:13:20", TimeUtil.timestamp_YMDHMS(bookmarkT));
            assertEquals("11-15 06:13", TimeUtil.timestamp_MDHM(1700000000L));
            assertEquals("2023-11-15", TimeUtil.formatTime(bookmarkT));
        }

        @Test
        public void formatTimeIsRelativeForRecentTimes() {
            // now is in seconds: 10 s ago must read as just now, and 5 min 10 s ago as five
            // minutes ago.
            long now = System.currentTimeMillis() / 1000;
            assertEquals("刚刚", TimeUtil.formatTime(now - 10));
            assertEquals("5分钟前", TimeUtil.formatTime(now - 5 * 60 - 10));
        }

        @Test
        public void isTodayTakesMilliseconds() {
            // The current time in milliseconds must count as today.
            assertTrue(TimeUtil.isToday(System.currentTimeMillis()));
            // MainActivity's default when no popup was shown yet.
            assertFalse(TimeUtil.isToday(0));
        }
    }

    /** Shelf and recent-read lists are cached per uid ("-1" = guest) in separate files. */
    @RunWith(RobolectricTestRunner.class)
    public static class LocalFiles {
        @Test
        public void shelfIsKeptPerUidAndGuestStartsEmpty() {
            BookInfoBean book = new BookInfoBean();
            book.setBook_id(101L);
            book.setBook_name("测试书");
            BookShelfResultBean shelf = new BookShelfResultBean();
            shelf.setList(new ArrayList<>(Collections.singletonList(book)));
            shelf.setOperate_time(1700000000L);

            // blockingFirst waits for the save to finish before the read below.
            FileData.saveBookShelfData("7", shelf).blockingFirst();

            BookShelfResultBean read = FileData.getBookShelfData("7").blockingFirst();
            assertEquals(1, read.getList().size());
            assertEquals(Long.valueOf(101L), read.getList().get(0).getBook_id());
            assertEquals("测试书", read.getList().get(0).getBook_name());
            assertEquals(1700000000L, read.getOperate_time());
            // Presenters add to this list, so a uid without a file gives an empty list, not null.
            assertTrue(FileData.getBookShelfData("-1").blockingFirst().getList().isEmpty());
        }

        @Test
        public void recentReadIsKeptApartFromShelf() {
            RecentReadListBean entry = new RecentReadListBean();
            entry.setBook_id(202L);
            entry.setChapter_name("第一章");
            RecentReadListResultBean recent = new RecentReadListResultBean();
            recent.setList(new ArrayList<>(Collections.singletonList(entry)));

            FileData.saveRecentReadData("8", recent).blockingFirst();

            RecentReadListResultBean read = FileData.getRecentReadData("8").blockingFirst();
            assertEquals(1, read.getList().size());
            assertEquals(202L, read.getList().get(0).getBook_id());
            assertEquals("第一章", read.getList().get(0).getChapter_name());
            // Uid 8 has only a recent-read file, so its shelf read must come back empty. This
            // proves the two lists are kept in separate files.
            assertTrue(FileData.getBookShelfData("8").blockingFirst().getList().isEmpty());
            assertTrue(FileData.getRecentReadData("-1").blockingFirst().getList().isEmpty());
        }
    }
}
