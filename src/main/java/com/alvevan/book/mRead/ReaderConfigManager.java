package com.alvevan.book.mRead;

public class ReaderConfigManager {

    /**
     * Type codes for ReadBookmarkAdapter.changeMarkItem. They are switch case labels there, so they
     * must stay final constants with distinct values.
     */
    public final static int FRAGMENT_MARK_INSERT = 1;
    public final static int FRAGMENT_MARK_DELETE = 2;

    public static int FRAGMENT_INDEX_CATALOG = 0;
    public static int FRAGMENT_INDEX_MARK = 1;
}
