/*
 * Lists reader-menu tabs, each with an int tab id and an optional icon id.
 */
package com.alvevan.book.bean;

import com.alvevan.book.R;

public enum ReaderMenuCatalogFragment {
    catalog(R.string.reader_menu_catalog, R.drawable.svg_ic_catalog_sort_selector),
    /**
     * Uses the one-argument constructor, so getIconMark returns 0 for this constant.
     */
    bookmark(R.string.reader_menu_bookmark);

    private int tab, iconMark;

    ReaderMenuCatalogFragment(int tab){
        this.tab = tab;
    }

    ReaderMenuCatalogFragment(int tab, int iconMark){
        this.tab = tab;
        this.iconMark = iconMark;
    }

    public int getTab() {
        return tab;
    }

    public int getIconMark() {
        return iconMark;
    }

    /**
     * Returns the constant name, catalog or bookmark.
     */
    public String getName() {
        return name();
    }
}
