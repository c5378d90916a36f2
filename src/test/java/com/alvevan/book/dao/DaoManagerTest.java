package com.alvevan.book.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookContentBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.daoImpl.MigrationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reader's offline cache: book, catalog and chapter text saved and queried as
 * ReaderRequestManager and BookDetailsPresenterImpl do it, through DaoManager's session.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    private static BookChapterBean chapter(long chapterId, String name) {
        return new BookChapterBean(null, chapterId, 7L, "书", name, 0, 0, 1700000000L + chapterId, 0, null);
    }

    @Test
    public void savesBookCatalogAndContentAndReadsThemBackBySavingKeys() {
        // A fresh database of its own, opened the way a login switches accounts.
        DaoManager.changeAccountDao("daoTest");
        DaoSession session = DaoManager.getInstance().getDaoSession();

        session.getBookInfoBeanDao().insertOrReplaceInTx(new BookInfoBean(7L));
        BookInfoBean book = new BookInfoBean(7L);
        book.setBook_name("书");
        book.setStep(120);
        book.setLast_read_few(2L);
        book.setIs_short(2);
        book.setChapter_list(Arrays.asList(chapter(1, "a")));
        session.getBookInfoBeanDao().insertOrReplaceInTx(book);
        // detachAll drops the session's cached objects, so the query reads the row itself. Saving
        // the server copy again replaces the row, so unique() finds the one latest book.
        session.getBookInfoBeanDao().detachAll();
        BookInfoBean stored = session.getBookInfoBeanDao().queryBuilder()
                .where(BookInfoBeanDao.Properties.Book_id.eq(7L)).build().unique();
        assertEquals("书", stored.getBook_name());
        assertEquals(120, stored.getStep());
        assertEquals(Long.valueOf(2), stored.getLast_read_few());
        assertFalse(stored.isNovel());
        assertTrue(stored.getChapter_list().isEmpty());

        // The catalog, saved twice as a re-fetch does, stays one row per chapter and in the
        // server's reading order (the list index is the chapter index), whatever the ids.
        session.getBookChapterBeanDao().insertOrReplaceInTx(Arrays.asList(chapter(30, "a"), chapter(10, "b"), chapter(20, "c")));
        session.getBookChapterBeanDao().insertOrReplaceInTx(Arrays.asList(chapter(30, "a"), chapter(10, "b2"), chapter(20, "c")));
        session.getBookChapterBeanDao().detachAll();
        List<BookChapterBean> chapters = session.getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.Book_id.eq(7L)).build().list();
        assertEquals(3, chapters.size());
        assertEquals("a", chapters.get(0).getChapter_name());
        assertEquals("b2", chapters.get(1).getChapter_name());
        assertEquals("c", chapters.get(2).getChapter_name());
        assertEquals(1700000010L, chapters.get(1).getUpdate_time());

        BookContentBean content = new BookContentBean();
        content.compose(chapters.get(1));
        content.setCurChapterContent("第一段\n第二段");
        session.getBookContentBeanDao().insertOrReplace(content);
        BookContentBean newer = new BookContentBean();
        newer.setCurBook_id(7L);
        newer.setCurChapter_id(10L);
        newer.setCurChapterContent("新内容");
        session.getBookContentBeanDao().insertOrReplace(newer);
        session.getBookContentBeanDao().detachAll();
        BookContentBean text = session.getBookContentBeanDao().queryBuilder()
                .where(BookContentBeanDao.Properties.CurBook_id.eq(7L), BookContentBeanDao.Properties.CurChapter_id.eq(10L))
                .build().unique();
        assertEquals("新内容", text.getCurChapterContent());
    }

    @Test
    public void upgradeKeepsRowsAndFillsNewColumns() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // An older book table without the later columns.
        db.execSQL("CREATE TABLE \"book_info\" (\"BOOK_ID\" INTEGER PRIMARY KEY, \"BOOK_NAME\" TEXT, \"STEP\" INTEGER NOT NULL)");
        db.execSQL("INSERT INTO \"book_info\" VALUES (?, ?, ?)", new Object[]{9L, "旧书", 33L});

        MigrationHelper.migrate(db, BookInfoBeanDao.class, BookChapterBeanDao.class, BookContentBeanDao.class, BookMarkBeanDao.class);

        DaoSession session = new DaoMaster(db).newSession();
        BookInfoBean book = session.getBookInfoBeanDao().load(9L);
        assertEquals("旧书", book.getBook_name());
        assertEquals(33, book.getStep());
        assertEquals(0, book.getCount());
        session.getBookChapterBeanDao().insert(chapter(1, "a"));
        assertEquals(1, session.getBookChapterBeanDao().count());
        db.close();
    }
}
