/*
 * Migrates tables in two passes. First, for each DAO class it copies any existing table into a
 * temporary table, then drops the table and recreates it from the DAO's current definition. After
 * every class has been rebuilt, it copies each saved table back column by column and drops the
 * temporary copy. Tables that did not exist before are only created, with no rows restored.
 */
package com.alvevan.book.daoImpl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级: rebuilds each DAO's table in its current form and keeps the rows. Columns present in
 * the old and new table keep their values; a new NOT NULL column gets 0, a new nullable one NULL,
 * and a dropped column is lost.
 */
public class MigrationHelper {

    /**
     * Appended to the table name, e.g. a table X is saved as X_TEMP.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        // The old rows are copied into temporary tables first, so dropping the old tables (and
        // their indexes) loses nothing.
        List<Class<? extends AbstractDao<?, ?>>> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the DAO class's table name and properties by reflection, so the
            // config always reflects the current code.
            DaoConfig config = new DaoConfig(db, daoClass);
            if (tableExists(db, config.tablename)) {
                // CREATE TEMPORARY TABLE has no IF NOT EXISTS, so a leftover copy from an earlier
                // run that stopped midway would make it fail; dropping first prevents that.
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + TEMP_SUFFIX + "\"");
                // The temporary table exists only on this connection. AS SELECT copies the rows
                // and column names but no constraints or indexes.
                db.execSQL("CREATE TEMPORARY TABLE \"" + config.tablename + TEMP_SUFFIX + "\" AS SELECT * FROM \""
                        + config.tablename + "\"");
                saved.add(daoClass);
            }
            // true adds IF EXISTS, so a table that never existed is no error.
            invokeTableMethod(daoClass, "dropTable", db, true);
            // The table was just dropped, so a plain CREATE TABLE cannot collide.
            invokeTableMethod(daoClass, "createTable", db, false);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : saved) {
            restoreData(db, new DaoConfig(db, daoClass));
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            // Binding the name as a parameter keeps it out of the SQL text. sqlite_master lists
            // only the main database, so a temporary table with the same name is never counted.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static void restoreData(Database db, DaoConfig config) {
        String tempTable = "\"" + config.tablename + TEMP_SUFFIX + "\"";
        // The column names come from the temporary copy, which kept the old table's names.
        List<String> oldColumns = getColumns(db, tempTable);
        List<String> insertColumns = new ArrayList<>();
        List<String> selectColumns = new ArrayList<>();
        List<Object> defaults = new ArrayList<>();
        for (Property property : config.properties) {
            String column = "\"" + property.columnName + "\"";
            // The match is exact and case-sensitive, so a renamed column is treated as one dropped
            // column plus one new column.
            if (oldColumns.contains(property.columnName)) {
                insertColumns.add(column);
                selectColumns.add(column);
            } else if (property.type.isPrimitive()) {
                // A primitive property maps to a NOT NULL column, which must get a value.
                insertColumns.add(column);
                // Each ? is bound, in order, to the matching entry of defaults, so every copied
                // row gets 0 in that column.
                selectColumns.add("?");
                defaults.add(0);
            }
        }
        // If no old column matches and no new column is primitive, an empty column list would be
        // invalid SQL, so the insert is skipped. The temporary table is still dropped.
        if (!insertColumns.isEmpty()) {
            // E.g. old columns A, B and new properties A, C (int), D (String) give INSERT INTO "T"
            // ("A","C") SELECT "A",? FROM "T_TEMP" with ? = 0; B is lost and D stays NULL.
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + TextUtils.join(",", insertColumns) + ") SELECT "
                    + TextUtils.join(",", selectColumns) + " FROM " + tempTable, defaults.toArray());
        }
        db.execSQL("DROP TABLE " + tempTable);
    }

    private static List<String> getColumns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /**
     * Calls the DAO's static createTable(Database, boolean) or dropTable(Database, boolean).
     */
    private static void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName,
                                          Database db, boolean flag) {
        try {
            // The target is null because both methods are static. Their signatures must match
            // (Database, boolean) exactly, or getMethod throws.
            daoClass.getMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(daoClass.getSimpleName() + " has no static " + methodName, e);
        } catch (InvocationTargetException e) {
            // getCause passes on the exception thrown inside the DAO method itself, not the
            // reflection wrapper around it.
            throw new IllegalStateException(methodName + " failed for " + daoClass.getSimpleName(), e.getCause());
        }
    }
}
