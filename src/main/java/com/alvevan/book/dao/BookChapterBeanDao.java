/*
 * greenDAO mapping of BookChapterBean rows to the book_chapter table. createTable builds the table
 * and its unique index. The two bindValues overloads write an entity's fields into an insert or
 * update statement, and the readEntity overloads read them back from a cursor at a column offset.
 * The key methods tie the SQLite-assigned _id to the entity. Column positions 0–9 in Properties,
 * the CREATE statement, the bind indexes and the cursor offsets must stay in step.
 */
package com.alvevan.book.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvevan.book.bean.BookChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_chapter".
 * A book holds each chapter once: saving a chapter again replaces the row with the same
 * chapter_id and book_id. The index starts with CHAPTER_ID so a query by book alone does not
 * use it and returns the rows in the order they were saved, as the reader's catalog needs.
*/
public class BookChapterBeanDao extends AbstractDao<BookChapterBean, Long> {

    public static final String TABLENAME = "book_chapter";

    /**
     * Properties of entity BookChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset readEntity uses, and the bind index in bindValues is
         * the ordinal plus one because SQLite parameters start at 1. For example, Tag at ordinal 9
         * is bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapter_id = new Property(1, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Book_id = new Property(2, Long.class, "book_id", false, "BOOK_ID");
        public final static Property Book_name = new Property(3, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Chapter_name = new Property(4, String.class, "chapter_name", false, "CHAPTER_NAME");
        /**
         * The four primitive fields map to NOT NULL columns and are always bound. The boxed and
         * String fields may be null and are then left unbound.
         */
        public final static Property Is_vip = new Property(5, int.class, "is_vip", false, "IS_VIP");
        public final static Property Chapter_price = new Property(6, long.class, "chapter_price", false, "CHAPTER_PRICE");
        public final static Property Update_time = new Property(7, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Is_buy = new Property(8, int.class, "is_buy", false, "IS_BUY");
        public final static Property Tag = new Property(9, String.class, "tag", false, "TAG");
    }


    public BookChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists a second call
        // on an existing schema leaves both untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id gets a fresh
        // row number. SQLite treats NULLs as distinct in a unique index, so rows whose chapter_id
        // or book_id is null never collide with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"book_chapter\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" INTEGER," + // 1: chapter_id
                "\"BOOK_ID\" INTEGER," + // 2: book_id
                "\"BOOK_NAME\" TEXT," + // 3: book_name
                "\"CHAPTER_NAME\" TEXT," + // 4: chapter_name
                "\"IS_VIP\" INTEGER NOT NULL ," + // 5: is_vip
                "\"CHAPTER_PRICE\" INTEGER NOT NULL ," + // 6: chapter_price
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: update_time
                "\"IS_BUY\" INTEGER NOT NULL ," + // 8: is_buy
                "\"TAG\" TEXT);"); // 9: tag
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_chapter_CHAPTER_ID_BOOK_ID ON \"book_chapter\"" +
                " (\"CHAPTER_ID\" ASC,\"BOOK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps dropping a missing table from raising an error. Dropping the table also
        // removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_chapter\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // Clearing first matters because greenDAO reuses statements. A null field is skipped
        // rather than bound, so without this the previous entity's value at that index would be
        // written instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, _id is NULL on insert and SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(2, chapter_id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(3, book_id);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(4, book_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(5, chapter_name);
        }
        // These getters return primitives, so they are bound unconditionally, and a field never
        // set is stored as 0.
        stmt.bindLong(6, entity.getIs_vip());
        stmt.bindLong(7, entity.getChapter_price());
        stmt.bindLong(8, entity.getUpdate_time());
        stmt.bindLong(9, entity.getIs_buy());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement. A
        // change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(2, chapter_id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(3, book_id);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(4, book_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(5, chapter_name);
        }
        stmt.bindLong(6, entity.getIs_vip());
        stmt.bindLong(7, entity.getChapter_price());
        stmt.bindLong(8, entity.getUpdate_time());
        stmt.bindLong(9, entity.getIs_buy());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 at the given offset is _id, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0–9. Each nullable column is checked with
        // isNull first, so a missing value stays null instead of being read as a number.
        BookChapterBean entity = new BookChapterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // book_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_name
            cursor.getInt(offset + 5), // is_vip
            cursor.getLong(offset + 6), // chapter_price
            cursor.getLong(offset + 7), // update_time
            cursor.getInt(offset + 8), // is_buy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructing
        // overload, so callers holding this object see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBook_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBook_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_vip(cursor.getInt(offset + 5));
        entity.setChapter_price(cursor.getLong(offset + 6));
        entity.setUpdate_time(cursor.getLong(offset + 7));
        entity.setIs_buy(cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // The rowId SQLite assigned is written back so the entity can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookChapterBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterBean entity) {
        // A null id means the entity has never been stored, so greenDAO inserts rather than
        // updates it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh entities of this type in place.
        return true;
    }
    
}
