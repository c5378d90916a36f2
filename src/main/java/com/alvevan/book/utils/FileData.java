/*
 * Each of the four public methods wraps one file read or write in Observable.fromCallable with
 * subscribeOn(Schedulers.io()), so nothing touches the disk until someone subscribes, and the work
 * runs off the subscribing thread. The getters go through read, which parses UTF-8 JSON with the
 * shared Gson, and then fill in a missing bean or list. The savers go through write, which
 * prepares the parent folder and then overwrites the whole file. A save emits the same bean it was
 * given.
 */
package com.alvevan.book.utils;

import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookShelfResultBean;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.bean.RecentReadListResultBean;
import com.alvevan.book.manager.FilePathManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The bookshelf and the recent-read list kept as JSON files, one per uid ("-1" for a guest).
 * Reading a uid with no file gives a bean with an empty list.
 */
public class FileData {

    /**
     * Shared by read and write; a Gson instance is thread-safe, so io threads can use it at the
     * same time.
     */
    private static final Gson gson = new Gson();

    public static Observable<BookShelfResultBean> getBookShelfData(final String uid) {
        return Observable.fromCallable(new Callable<BookShelfResultBean>() {
            @Override
            public BookShelfResultBean call() throws Exception {
                // The uid is appended to the base path as it is, so each uid gets its own file.
                BookShelfResultBean bean = read(FilePathManager.bookShelfData + uid, BookShelfResultBean.class);
                if (bean == null) {
                    bean = new BookShelfResultBean();
                }
                // JSON without a list field leaves getList null, so subscribers can iterate
                // without a null check.
                if (bean.getList() == null) {
                    bean.setList(new ArrayList<BookInfoBean>());
                }
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<BookShelfResultBean> saveBookShelfData(final String uid, final BookShelfResultBean bean) {
        return Observable.fromCallable(new Callable<BookShelfResultBean>() {
            @Override
            public BookShelfResultBean call() throws Exception {
                // An IOException thrown here reaches the subscriber's onError through
                // fromCallable.
                write(FilePathManager.bookShelfData + uid, bean);
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<RecentReadListResultBean> getRecentReadData(final String uid) {
        return Observable.fromCallable(new Callable<RecentReadListResultBean>() {
            @Override
            public RecentReadListResultBean call() throws Exception {
                RecentReadListResultBean bean = read(FilePathManager.recentReadData + uid, RecentReadListResultBean.class);
                if (bean == null) {
                    bean = new RecentReadListResultBean();
                }
                if (bean.getList() == null) {
                    bean.setList(new ArrayList<RecentReadListBean>());
                }
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<RecentReadListResultBean> saveRecentReadData(final String uid, final RecentReadListResultBean bean) {
        return Observable.fromCallable(new Callable<RecentReadListResultBean>() {
            @Override
            public RecentReadListResultBean call() throws Exception {
                write(FilePathManager.recentReadData + uid, bean);
                return bean;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Null when the file does not exist.
     */
    private static <T> T read(String path, Class<T> clazz) throws IOException {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, and both give the empty
        // bean.
        if (!file.isFile()) {
            return null;
        }
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            // Malformed JSON makes Gson throw a runtime exception, which reaches onError the same
            // way.
            return gson.fromJson(reader, clazz);
        } finally {
            // The reader is closed in finally, so the file is released even when parsing throws.
            reader.close();
        }
    }

    private static void write(String path, Object bean) throws IOException {
        File file = new File(path);
        // The parent folder is handled before the stream opens, since FileOutputStream fails when
        // the folder does not exist.
        FilePathManager.inspectFile(file.getParentFile());
        // FileOutputStream truncates an existing file, so every save rewrites the whole bean.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            gson.toJson(bean, writer);
        } finally {
            writer.close();
        }
    }
}
