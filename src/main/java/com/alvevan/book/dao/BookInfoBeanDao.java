/*
 * greenDAO mapping of BookInfoBean to book_info, a table keyed by the book's own id rather than a
 * generated row id. createTable builds the 20 columns, and the two bindValues overloads write an
 * entity into a reused statement by parameter index. The readEntity overloads rebuild or refill an
 * entity from a cursor at a column offset, and the key methods read and write book_id. The ordinal
 * in Properties, the CREATE position, the cursor offset and the bind index minus one must all
 * agree, so adding or moving a field means changing each of these places.
 */
package com.alvevan.book.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvevan.book.bean.BookInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_info".
 * book_id is the key, so saving the server copy of a book again replaces its row.
*/
public class BookInfoBeanDao extends AbstractDao<BookInfoBean, Long> {

    /**
     * Matches the literal name written in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "book_info";

    /**
     * Properties of entity BookInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is true here, so book_id itself is the entity's identity. Two
         * BookInfoBean objects with the same book_id address the same row.
         */
        public final static Property Book_id = new Property(0, Long.class, "book_id", true, "BOOK_ID");
        /**
         * A boxed Long, so the column allows NULL and bindValues leaves it unbound when absent.
         */
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Book_name = new Property(2, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Author_name = new Property(3, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Category_name = new Property(4, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Cover = new Property(5, String.class, "cover", false, "COVER");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        /**
         * Size through Last_read_time are primitives backed by NOT NULL columns, so a bean field
         * never set is stored as 0, not NULL.
         */
        public final static Property Size = new Property(7, long.class, "size", false, "SIZE");
        public final static Property Count = new Property(8, int.class, "count", false, "COUNT");
        public final static Property Current_place = new Property(9, int.class, "current_place", false, "CURRENT_PLACE");
        public final static Property Is_finish = new Property(10, int.class, "is_finish", false, "IS_FINISH");
        public final static Property Last_read_time = new Property(11, long.class, "last_read_time", false, "LAST_READ_TIME");
        /**
         * Unlike Last_read_time just above, this is a boxed Long in a nullable column, so code
         * reading it must allow for null.
         */
        public final static Property Last_read_few = new Property(12, Long.class, "last_read_few", false, "LAST_READ_FEW");
        public final static Property Last_read_few_name = new Property(13, String.class, "last_read_few_name", false, "LAST_READ_FEW_NAME");
        public final static Property Last_chapter_name = new Property(14, String.class, "last_chapter_name", false, "LAST_CHAPTER_NAME");
        /**
         * Step is a NOT NULL long, while Init_chapter_id after it is a nullable Long.
         */
        public final static Property Step = new Property(15, long.class, "step", false, "STEP");
        public final static Property Init_chapter_id = new Property(16, Long.class, "init_chapter_id", false, "INIT_CHAPTER_ID");
        public final static Property Is_sub = new Property(17, int.class, "is_sub", false, "IS_SUB");
        public final static Property Is_short = new Property(18, int.class, "is_short", false, "IS_SHORT");
        /**
         * Tag is the last column, at offset 19 and bind index 20.
         */
        public final static Property Tag = new Property(19, String.class, "tag", false, "TAG");
    }


    public BookInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes a repeated call harmless. No index is created for this table, so
        // lookups by anything but BOOK_ID scan every row.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BOOK_ID INTEGER PRIMARY KEY aliases SQLite's rowid. An insert that binds a book_id
        // stores the row under that id, and one that leaves it NULL gets the next free rowid. A
        // plain insert with an existing book_id fails on the key, while insertOrReplace overwrites
        // the row.
        db.execSQL("CREATE TABLE " + constraint + "\"book_info\" (" + //
                "\"BOOK_ID\" INTEGER PRIMARY KEY ," + // 0: book_id
                "\"UID\" INTEGER," + // 1: uid
                "\"BOOK_NAME\" TEXT," + // 2: book_name
                "\"AUTHOR_NAME\" TEXT," + // 3: author_name
                "\"CATEGORY_NAME\" TEXT," + // 4: category_name
                "\"COVER\" TEXT," + // 5: cover
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"SIZE\" INTEGER NOT NULL ," + // 7: size
                "\"COUNT\" INTEGER NOT NULL ," + // 8: count
                "\"CURRENT_PLACE\" INTEGER NOT NULL ," + // 9: current_place
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 10: is_finish
                "\"LAST_READ_TIME\" INTEGER NOT NULL ," + // 11: last_read_time
                "\"LAST_READ_FEW\" INTEGER," + // 12: last_read_few
                "\"LAST_READ_FEW_NAME\" TEXT," + // 13: last_read_few_name
                "\"LAST_CHAPTER_NAME\" TEXT," + // 14: last_chapter_name
                "\"STEP\" INTEGER NOT NULL ," + // 15: step
                "\"INIT_CHAPTER_ID\" INTEGER," + // 16: init_chapter_id
                "\"IS_SUB\" INTEGER NOT NULL ," + // 17: is_sub
                "\"IS_SHORT\" INTEGER NOT NULL ," + // 18: is_short
                "\"TAG\" TEXT);"); // 19: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a drop of a missing table from raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookInfoBean entity) {
        // Needed because nullable fields are skipped, not bound to NULL. Without clearing, the
        // previous entity's value at that index would be reused.
        stmt.clearBindings();
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            // The book_id is bound when present. Otherwise SQLite picks the rowid and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, book_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            // uid and the five String fields after it are bound only when non-null, at indexes
            // 2–7.
            stmt.bindLong(2, uid);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(3, book_name);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(4, author_name);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(5, category_name);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        // Five primitive fields are bound unconditionally at indexes 8–12, in column order.
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getCurrent_place());
        stmt.bindLong(11, entity.getIs_finish());
        stmt.bindLong(12, entity.getLast_read_time());
 
        // Index 13 is skipped when last_read_few is null. That leaves NULL only because
        // clearBindings ran first.
        Long last_read_few = entity.getLast_read_few();
        if (last_read_few != null) {
            stmt.bindLong(13, last_read_few);
        }
 
        String last_read_few_name = entity.getLast_read_few_name();
        if (last_read_few_name != null) {
            stmt.bindString(14, last_read_few_name);
        }
 
        String last_chapter_name = entity.getLast_chapter_name();
        if (last_chapter_name != null) {
            stmt.bindString(15, last_chapter_name);
        }
        // step at 16 sits between nullable columns, so the bind indexes here do not run in neat
        // blocks; check each one against the CREATE order.
        stmt.bindLong(16, entity.getStep());
 
        // init_chapter_id at 17 is optional, like last_read_few.
        Long init_chapter_id = entity.getInit_chapter_id();
        if (init_chapter_id != null) {
            stmt.bindLong(17, init_chapter_id);
        }
        // is_sub and is_short at 18 and 19 are always bound, and tag at 20 follows only when
        // non-null.
        stmt.bindLong(18, entity.getIs_sub());
        stmt.bindLong(19, entity.getIs_short());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(20, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookInfoBean entity) {
        // Identical bindings for the platform SQLiteStatement, so any change must be made in both
        // overloads.
        stmt.clearBindings();
 
        Long book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(1, book_id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(3, book_name);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(4, author_name);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(5, category_name);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getCurrent_place());
        stmt.bindLong(11, entity.getIs_finish());
        stmt.bindLong(12, entity.getLast_read_time());
 
        Long last_read_few = entity.getLast_read_few();
        if (last_read_few != null) {
            stmt.bindLong(13, last_read_few);
        }
 
        String last_read_few_name = entity.getLast_read_few_name();
        if (last_read_few_name != null) {
            stmt.bindString(14, last_read_few_name);
        }
 
        String last_chapter_name = entity.getLast_chapter_name();
        if (last_chapter_name != null) {
            stmt.bindString(15, last_chapter_name);
        }
        stmt.bindLong(16, entity.getStep());
 
        Long init_chapter_id = entity.getInit_chapter_id();
        if (init_chapter_id != null) {
            stmt.bindLong(17, init_chapter_id);
        }
        stmt.bindLong(18, entity.getIs_sub());
        stmt.bindLong(19, entity.getIs_short());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(20, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads BOOK_ID, the first column at offset, and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookInfoBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0–19. Nullable columns are guarded with isNull
        // so NULL reaches the bean as null, and NOT NULL columns are read straight into
        // primitives.
        BookInfoBean entity = new BookInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // book_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cover
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.getLong(offset + 7), // size
            cursor.getInt(offset + 8), // count
            cursor.getInt(offset + 9), // current_place
            cursor.getInt(offset + 10), // is_finish
            cursor.getLong(offset + 11), // last_read_time
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // last_read_few
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // last_read_few_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // last_chapter_name
            cursor.getLong(offset + 15), // step
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // init_chapter_id
            cursor.getInt(offset + 17), // is_sub
            cursor.getInt(offset + 18), // is_short
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookInfoBean entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructing overload.
        entity.setBook_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBook_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setCurrent_place(cursor.getInt(offset + 9));
        entity.setIs_finish(cursor.getInt(offset + 10));
        entity.setLast_read_time(cursor.getLong(offset + 11));
        // Guarded with isNull, unlike last_read_time above it, because this column may hold NULL.
        entity.setLast_read_few(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLast_read_few_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLast_chapter_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStep(cursor.getLong(offset + 15));
        entity.setInit_chapter_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIs_sub(cursor.getInt(offset + 17));
        entity.setIs_short(cursor.getInt(offset + 18));
        entity.setTag(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookInfoBean entity, long rowId) {
        // After an insert, rowId equals the bound book_id, or the id SQLite chose when none was
        // bound. Either way the entity then carries its key.
        entity.setBook_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookInfoBean entity) {
        if(entity != null) {
            // Returns null for a null entity instead of throwing.
            return entity.getBook_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookInfoBean entity) {
        // A null book_id means the entity has no key yet, so greenDAO treats it as not stored.
        return entity.getBook_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh entities of this type in place.
        return true;
    }
    
}
