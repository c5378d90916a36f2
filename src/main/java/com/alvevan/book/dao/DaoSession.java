/*
 * Gives each session its own copy of the four DAO configs and sets the requested identity scope on
 * each copy. It then builds the DAOs on those copies and registers each DAO under its entity
 * class. The session's generic entity calls use that registration to find the right DAO for an
 * object.
 */
package com.alvevan.book.dao;

import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookContentBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookMarkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session per opened database: it holds one DAO per entity, and with IdentityScopeType.Session
 * a row loaded twice comes back as the same object.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies, so the master's configs never carry this session's identity
     * scope.
     */
    private final DaoConfig bookInfoBeanDaoConfig;
    private final DaoConfig bookChapterBeanDaoConfig;
    private final DaoConfig bookContentBeanDaoConfig;
    private final DaoConfig bookMarkBeanDaoConfig;

    private final BookInfoBeanDao bookInfoBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final BookContentBeanDao bookContentBeanDao;
    private final BookMarkBeanDao bookMarkBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // If daoConfigMap lacks one of the four DAO classes, get returns null and clone throws.
        // The map must therefore come from DaoMaster, which registers all four.
        super(db);

        // Each session clones the master's configs, so identity scopes are not shared between
        // sessions.
        bookInfoBeanDaoConfig = daoConfigMap.get(BookInfoBeanDao.class).clone();
        // The scope must be set before the DAO is built, because AbstractDao reads the identity
        // scope from its config when it is constructed.
        bookInfoBeanDaoConfig.initIdentityScope(type);

        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        bookContentBeanDaoConfig = daoConfigMap.get(BookContentBeanDao.class).clone();
        bookContentBeanDaoConfig.initIdentityScope(type);

        bookMarkBeanDaoConfig = daoConfigMap.get(BookMarkBeanDao.class).clone();
        bookMarkBeanDaoConfig.initIdentityScope(type);

        // Each DAO gets the finished config and this session.
        bookInfoBeanDao = new BookInfoBeanDao(bookInfoBeanDaoConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);
        bookContentBeanDao = new BookContentBeanDao(bookContentBeanDaoConfig, this);
        bookMarkBeanDao = new BookMarkBeanDao(bookMarkBeanDaoConfig, this);

        // registerDao maps an entity class to its DAO. AbstractDaoSession uses this map in its
        // generic insert, load and delete methods to pick the DAO from the object's class.
        registerDao(BookInfoBean.class, bookInfoBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(BookContentBean.class, bookContentBeanDao);
        registerDao(BookMarkBean.class, bookMarkBeanDao);
    }

    /**
     * Returns the same instance for the session's whole life, so it shares the session's identity
     * scope.
     */
    public BookInfoBeanDao getBookInfoBeanDao() {
        return bookInfoBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public BookContentBeanDao getBookContentBeanDao() {
        return bookContentBeanDao;
    }

}
