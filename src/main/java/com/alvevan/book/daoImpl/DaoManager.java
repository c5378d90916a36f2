/*
 * Keeps one greenDAO DaoSession for the database file that is active at the moment, named by the
 * preference CURRENT_ACCOUNT (Common.db by default). Building a DaoManager opens that file through
 * a shared DBOpenHelper and replaces the static session. changeAccountDao and clearDao first store
 * a new file name and then rebuild through initDao, so any later getDaoSession call returns the
 * session for the new file. When the schema is upgraded, MigrationHelper runs over the four book
 * DAOs.
 */
package com.alvevan.book.daoImpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensalin.commoncontrol.CommonApplication;
import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.alvevan.book.dao.BookChapterBeanDao;
import com.alvevan.book.dao.BookContentBeanDao;
import com.alvevan.book.dao.BookInfoBeanDao;
import com.alvevan.book.dao.BookMarkBeanDao;
import com.alvevan.book.dao.DaoMaster;
import com.alvevan.book.dao.DaoSession;

/**
 * 数据库操作管理类
 */
public class DaoManager {

    private static DaoManager instance;
    /**
     * Static, so each newly built DaoManager replaces the session for every caller, including
     * callers that still hold an older instance.
     */
    private static DaoSession daoSession;
    /**
     * Static and shared by all instances; its database name decides whether the next constructor
     * reuses it or replaces it.
     */
    private static DBOpenHelper helper;

    public DaoManager(String databaseName) {
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase(databaseName));
        daoSession = daoMaster.newSession();
    }

    /**
     * The helper is reused only while the requested name equals its database name. Otherwise it is
     * closed and a new one opens the other file.
     */
    private SQLiteDatabase getWritableDatabase(String onlineAccount) {
        // 数据库名变化(切换账号)时重新创建helper
        if (helper == null || !TextUtils.equals(onlineAccount, helper.getDatabaseName())) {
            // Closing the old helper before replacing it releases the previous account's database
            // file.
            if (helper != null) {
                helper.close();
            }
            helper = new DBOpenHelper(CommonApplication.getInstance(), onlineAccount);
        }
        //获取可写数据库
        return helper.getWritableDatabase();
    }

    public static DaoManager getInstance() {
        // The stored account matters here only on the first call. Later switches go through
        // initDao, which rebuilds the instance.
        String onlineAccount = PreferenceManager.readString("CURRENT_ACCOUNT", "Common.db");
        // Double-checked locking: only the first caller that finds instance null builds it, inside
        // the class lock.
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager(onlineAccount);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        // Rebuilding the instance runs the constructor, which sets the static daoSession that is
        // returned next.
        if (daoSession == null) {
            String onlineAccount = PreferenceManager.readString("CURRENT_ACCOUNT", "Common.db");
            synchronized (DaoManager.class) {
                instance = new DaoManager(onlineAccount);
            }
        }
        return daoSession;
    }

    // 切换回初始数据库
    public static void clearDao(){
        PreferenceManager.saveString("CURRENT_ACCOUNT", "Common.db");
        initDao();
    }

    // 切换数据库
    public static void changeAccountDao(String userName){
        // For example, userName "reader" stores "reader_DAO.db". That name differs from the
        // helper's current file, so initDao closes the helper and opens the new file.
        PreferenceManager.saveString("CURRENT_ACCOUNT", userName.concat("_DAO.db"));
        initDao();
    }

    public static void initDao(){
        String onlineAccount = PreferenceManager.readString("CURRENT_ACCOUNT", "Common.db");
        synchronized (DaoManager.class) {
            instance = new DaoManager(onlineAccount);
        }
    }

    /**
     * An inner class rather than a static one, because it is created inside DaoManager instance
     * code.
     */
    private class DBOpenHelper extends DaoMaster.OpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public DBOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Called by SQLiteOpenHelper when the file's stored schema version is lower than the
         * version DaoMaster declares.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //把需要管理的数据库表DAO作为最后一个参数传入到方法中
            MigrationHelper.migrate(db, BookInfoBeanDao.class, BookChapterBeanDao.class, BookContentBeanDao.class, BookMarkBeanDao.class);
        }

    }
}
