/*
 * greenDAO mapping of BookContentBean, a book's chapter name and text, to the book_content table.
 * createTable builds the table and a unique index on book and chapter id. The bindValues overloads
 * write an entity into a reused statement by parameter index, and readEntity rebuilds or refills
 * one from a cursor at a column offset. updateKeyAfterInsert stores the generated _id back on the
 * entity. Ordinals, CREATE order, bind indexes and cursor offsets must agree for all ten columns.
 */
package com.alvevan.book.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvevan.book.bean.BookContentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_content".
 * One row per chapter text: saving it again replaces the row with the same curBook_id and
 * curChapter_id.
*/
public class BookContentBeanDao extends AbstractDao<BookContentBean, Long> {

    public static final String TABLENAME = "book_content";

    /**
     * Properties of entity BookContentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Tag at ordinal 5 comes before the four primitives, and update_time is last at 9, bound
         * at 10. This order differs from book_chapter's, so offsets must not be copied between the
         * two DAOs.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CurBook_id = new Property(1, Long.class, "curBook_id", false, "CUR_BOOK_ID");
        public final static Property CurChapter_id = new Property(2, Long.class, "curChapter_id", false, "CUR_CHAPTER_ID");
        public final static Property CurChapterName = new Property(3, String.class, "curChapterName", false, "CUR_CHAPTER_NAME");
        public final static Property CurChapterContent = new Property(4, String.class, "curChapterContent", false, "CUR_CHAPTER_CONTENT");
        public final static Property Tag = new Property(5, String.class, "tag", false, "TAG");
        public final static Property Is_vip = new Property(6, int.class, "is_vip", false, "IS_VIP");
        public final static Property Chapter_price = new Property(7, long.class, "chapter_price", false, "CHAPTER_PRICE");
        public final static Property Is_buy = new Property(8, int.class, "is_buy", false, "IS_BUY");
        public final static Property Update_time = new Property(9, long.class, "update_time", false, "UPDATE_TIME");
    }


    public BookContentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the same prefix is applied to the index as well, so re-running on an
        // existing schema creates neither twice.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index puts CUR_BOOK_ID first, so by SQLite's leftmost-prefix rule it serves lookups
        // by book alone as well as by the pair. NULL ids are distinct in the unique index and
        // never conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"book_content\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUR_BOOK_ID\" INTEGER," + // 1: curBook_id
                "\"CUR_CHAPTER_ID\" INTEGER," + // 2: curChapter_id
                "\"CUR_CHAPTER_NAME\" TEXT," + // 3: curChapterName
                "\"CUR_CHAPTER_CONTENT\" TEXT," + // 4: curChapterContent
                "\"TAG\" TEXT," + // 5: tag
                "\"IS_VIP\" INTEGER NOT NULL ," + // 6: is_vip
                "\"CHAPTER_PRICE\" INTEGER NOT NULL ," + // 7: chapter_price
                "\"IS_BUY\" INTEGER NOT NULL ," + // 8: is_buy
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 9: update_time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_content_CUR_BOOK_ID_CUR_CHAPTER_ID ON \"book_content\"" +
                " (\"CUR_BOOK_ID\" ASC,\"CUR_CHAPTER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a drop of a missing table from failing, and the index goes with the
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_content\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookContentBean entity) {
        // Required because a skipped null field would otherwise keep the value bound for the
        // previous entity at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite picks a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long curBook_id = entity.getCurBook_id();
        if (curBook_id != null) {
            stmt.bindLong(2, curBook_id);
        }
 
        Long curChapter_id = entity.getCurChapter_id();
        if (curChapter_id != null) {
            stmt.bindLong(3, curChapter_id);
        }
 
        String curChapterName = entity.getCurChapterName();
        if (curChapterName != null) {
            stmt.bindString(4, curChapterName);
        }
 
        String curChapterContent = entity.getCurChapterContent();
        // The chapter text goes into an unbounded TEXT column. A null text leaves the column NULL,
        // not an empty string.
        if (curChapterContent != null) {
            stmt.bindString(5, curChapterContent);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
        // Primitive fields bound unconditionally at 7–10, in the order is_vip, chapter_price,
        // is_buy, update_time; an unset field is stored as 0.
        stmt.bindLong(7, entity.getIs_vip());
        stmt.bindLong(8, entity.getChapter_price());
        stmt.bindLong(9, entity.getIs_buy());
        stmt.bindLong(10, entity.getUpdate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookContentBean entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type, so the two must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long curBook_id = entity.getCurBook_id();
        if (curBook_id != null) {
            stmt.bindLong(2, curBook_id);
        }
 
        Long curChapter_id = entity.getCurChapter_id();
        if (curChapter_id != null) {
            stmt.bindLong(3, curChapter_id);
        }
 
        String curChapterName = entity.getCurChapterName();
        if (curChapterName != null) {
            stmt.bindString(4, curChapterName);
        }
 
        String curChapterContent = entity.getCurChapterContent();
        if (curChapterContent != null) {
            stmt.bindString(5, curChapterContent);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
        stmt.bindLong(7, entity.getIs_vip());
        stmt.bindLong(8, entity.getChapter_price());
        stmt.bindLong(9, entity.getIs_buy());
        stmt.bindLong(10, entity.getUpdate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this entity's block at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookContentBean readEntity(Cursor cursor, int offset) {
        // Argument order follows the columns. The nullable id, name, content and tag columns are
        // guarded with isNull so NULL reaches the bean as null, and the NOT NULL primitives are
        // read directly.
        BookContentBean entity = new BookContentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // curBook_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // curChapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // curChapterName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // curChapterContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag
            cursor.getInt(offset + 6), // is_vip
            cursor.getLong(offset + 7), // chapter_price
            cursor.getInt(offset + 8), // is_buy
            cursor.getLong(offset + 9) // update_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookContentBean entity, int offset) {
        // Same mapping as the constructing overload, applied to an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurBook_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCurChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurChapterContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_vip(cursor.getInt(offset + 6));
        entity.setChapter_price(cursor.getLong(offset + 7));
        entity.setIs_buy(cursor.getInt(offset + 8));
        entity.setUpdate_time(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookContentBean entity, long rowId) {
        // Puts the assigned rowid on the entity so later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookContentBean entity) {
        // Null-safe, returning null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookContentBean entity) {
        // A null id marks the entity as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh and update these entities in place.
        return true;
    }
    
}
