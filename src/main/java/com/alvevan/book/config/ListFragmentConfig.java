package com.alvevan.book.config;

import android.content.Context;

import com.alvevan.book.bean.FragmentItem;

import java.util.ArrayList;

/**
 * Tabs of the pager screens. The list order is the tab order.
 */
public class ListFragmentConfig {

    /**
     * 首页：书城、书架、我的. MainActivity picks the tab icons by index, so the order stays home,
     * shelf, me.
     */
    public static ArrayList<FragmentItem> HomePageFragmentItem(Context context) {
        ArrayList<FragmentItem> items = new ArrayList<>();
        items.add(new FragmentItem("书城", FragmentItem.HomeFragmentPage.home));
        items.add(new FragmentItem("书架", FragmentItem.HomeFragmentPage.shelf));
        items.add(new FragmentItem("我的", FragmentItem.HomeFragmentPage.me));
        return items;
    }

    /**
     * 登录、注册. LoginActivity.setPager(0) returns to login.
     */
    public static ArrayList<FragmentItem> LoginFragmentItem(Context context) {
        ArrayList<FragmentItem> items = new ArrayList<>();
        items.add(new FragmentItem("登录", FragmentItem.HomeFragmentPage.login));
        items.add(new FragmentItem("注册", FragmentItem.HomeFragmentPage.register));
        return items;
    }
}
