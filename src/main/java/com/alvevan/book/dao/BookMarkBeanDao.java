/*
 * Maps BookMarkBean objects to rows of the SQLite table "book_mark" for greenDAO. The static
 * createTable and dropTable methods build and remove the schema, and bindValues copies an entity
 * into the 13 parameters of a prepared statement. readKey and both readEntity methods copy a
 * cursor row back into an entity. Column position is one shared order across the Properties
 * ordinals, the CREATE TABLE column list, the bind indexes (ordinal + 1) and the cursor offsets
 * (offset + ordinal), so adding or moving a column means changing all four together. The _id
 * column is the key, and after an insert the new row id is written back into the entity.
 */
package com.alvevan.book.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvevan.book.bean.BookMarkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_mark".
*/
public class BookMarkBeanDao extends AbstractDao<BookMarkBean, Long> {

    /**
     * Must equal the table name written literally inside the createTable and dropTable SQL,
     * because those strings do not use this constant.
     */
    public static final String TABLENAME = "book_mark";

    /**
     * Properties of entity BookMarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, the Java type, the entity field name, whether it
         * is the primary key, and the column name. Only Id is the key, and it maps to the column
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, Long.class, "book_id", false, "BOOK_ID");
        public final static Property Uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Book_name = new Property(4, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Init_chapter_id = new Property(5, Long.class, "init_chapter_id", false, "INIT_CHAPTER_ID");
        public final static Property Chapter_id = new Property(6, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_name = new Property(7, String.class, "chapter_name", false, "CHAPTER_NAME");
        /**
         * The properties typed as primitive int (CurChapterIndexes, Use, Step, T) match NOT NULL
         * columns, so they are bound and read with no null checks; the other properties may be
         * null.
         */
        public final static Property CurChapterIndexes = new Property(8, int.class, "curChapterIndexes", false, "CUR_CHAPTER_INDEXES");
        public final static Property Use = new Property(9, int.class, "use", false, "USE");
        public final static Property Step = new Property(10, int.class, "step", false, "STEP");
        public final static Property MarkOffsetContent = new Property(11, String.class, "markOffsetContent", false, "MARK_OFFSET_CONTENT");
        public final static Property T = new Property(12, int.class, "t", false, "T");
    }


    public BookMarkBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, which is handed to AbstractDao together with the
     * config.
     */
    public BookMarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "book_mark" (...), so
        // running it against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY is SQLite's alias for the rowid, so a row inserted with
        // a null id is given a new row id, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"book_mark\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER," + // 1: book_id
                "\"UID\" INTEGER," + // 2: uid
                "\"COVER\" TEXT," + // 3: cover
                "\"BOOK_NAME\" TEXT," + // 4: book_name
                "\"INIT_CHAPTER_ID\" INTEGER," + // 5: init_chapter_id
                "\"CHAPTER_ID\" INTEGER," + // 6: chapter_id
                "\"CHAPTER_NAME\" TEXT," + // 7: chapter_name
                "\"CUR_CHAPTER_INDEXES\" INTEGER NOT NULL ," + // 8: curChapterIndexes
                "\"USE\" INTEGER NOT NULL ," + // 9: use
                "\"STEP\" INTEGER NOT NULL ," + // 10: step
                "\"MARK_OFFSET_CONTENT\" TEXT," + // 11: markOffsetContent
                "\"T\" INTEGER NOT NULL );"); // 12: t
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_mark\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMarkBean entity) {
        // The statement is reused between entities, and a null field skips its bind; without
        // clearing, that parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so property ordinal n binds at index n + 1: id
        // (ordinal 0) goes to 1 and t (ordinal 12) goes to 13.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(5, book_name);
        }
 
        Long init_chapter_id = entity.getInit_chapter_id();
        if (init_chapter_id != null) {
            stmt.bindLong(6, init_chapter_id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(7, chapter_id);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(8, chapter_name);
        }
        // The int fields are bound on every call, which matches their NOT NULL columns.
        stmt.bindLong(9, entity.getCurChapterIndexes());
        stmt.bindLong(10, entity.getUse());
        stmt.bindLong(11, entity.getStep());
 
        String markOffsetContent = entity.getMarkOffsetContent();
        if (markOffsetContent != null) {
            stmt.bindString(12, markOffsetContent);
        }
        stmt.bindLong(13, entity.getT());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement path; the
     * two methods must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMarkBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(5, book_name);
        }
 
        Long init_chapter_id = entity.getInit_chapter_id();
        if (init_chapter_id != null) {
            stmt.bindLong(6, init_chapter_id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(7, chapter_id);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(8, chapter_name);
        }
        stmt.bindLong(9, entity.getCurChapterIndexes());
        stmt.bindLong(10, entity.getUse());
        stmt.bindLong(11, entity.getStep());
 
        String markOffsetContent = entity.getMarkOffsetContent();
        if (markOffsetContent != null) {
            stmt.bindString(12, markOffsetContent);
        }
        stmt.bindLong(13, entity.getT());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index where this entity's columns start in the cursor row, so the key is
        // at offset + 0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookMarkBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column ordinals. Each nullable column is checked
        // with isNull first so that NULL becomes Java null rather than a number. The NOT NULL int
        // columns are read directly with getInt.
        BookMarkBean entity = new BookMarkBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_name
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // init_chapter_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // chapter_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_name
            cursor.getInt(offset + 8), // curChapterIndexes
            cursor.getInt(offset + 9), // use
            cursor.getInt(offset + 10), // step
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // markOffsetContent
            cursor.getInt(offset + 12) // t
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookMarkBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInit_chapter_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setChapter_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setChapter_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurChapterIndexes(cursor.getInt(offset + 8));
        entity.setUse(cursor.getInt(offset + 9));
        entity.setStep(cursor.getInt(offset + 10));
        entity.setMarkOffsetContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setT(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookMarkBean entity, long rowId) {
        // rowId is the SQLite row id of the inserted row, and because _id is an alias for the
        // rowid it equals the key. Storing it in the entity lets later updates and deletes address
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookMarkBean entity) {
        // A null entity returns null here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMarkBean entity) {
        // Unlike getKey, this reads from the entity directly, so the entity must not be null; a
        // null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that BookMarkBean objects can be changed through their setters, which both
        // readEntity(cursor, entity, offset) and updateKeyAfterInsert depend on.
        return true;
    }
    
}
