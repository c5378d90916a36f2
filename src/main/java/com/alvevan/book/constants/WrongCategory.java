/*
 * Fixed table of states the user can be shown, each carrying a display form, an icon resource, a
 * message and an optional button label. The getters are the only way to read them, and nothing
 * here changes after construction.
 */
package com.alvevan.book.constants;

import com.alvevan.book.R;

/**
 * Error, empty and loading states shown by ErrorView.wrongShow. tipsCategory selects the form:
 * 0 = icon, text and button; 1 = icon and text; 2 = loading; 3 = toast only.
 */
public enum WrongCategory {

    WrongTips_NetConnect(0, R.mipmap.ic_no_search_book, "网络连接失败，请检查网络", "重新加载"),
    Wrong_AnalyzeFail(0, R.mipmap.ic_no_search_book, "数据解析失败", "重新加载"),
    Wrong_BookLowerShelf(0, R.mipmap.ic_no_search_book, "该书已下架", "去书城看看"),
    WrongEmpty_RechargeRecord(0, R.mipmap.ic_no_search_book, "暂无充值记录", "重新加载"),
    WrongEmpty_Request(1, R.mipmap.ic_no_search_book, "暂无数据", null),
    WrongEmpty_Book(1, R.mipmap.ic_no_search_book, "该书已下架", null),
    /**
     * Loading and toast entries pass 0 for the icon, meaning no drawable resource, and null for
     * the button label, so these forms carry neither.
     */
    WrongLoading_Request(2, 0, "加载中…", null),
    WrongToast_NetConnect(3, 0, "网络连接失败，请检查网络", null),
    WrongToast_Analyze(3, 0, "数据解析失败", null),
    WrongToast_Empty(3, 0, "没有更多数据了", null),
    WrongToast_NotLogged(3, 0, "请先登录", null);

    /**
     * Set once by the constructor and never reassigned, since the enum has no setters, so each
     * constant's values stay fixed.
     */
    private int tipsCategory;
    private int drawableIcon;
    private String describe;
    private String buttonText;

    WrongCategory(int tipsCategory, int drawableIcon, String describe, String buttonText) {
        this.tipsCategory = tipsCategory;
        this.drawableIcon = drawableIcon;
        this.describe = describe;
        this.buttonText = buttonText;
    }

    public int getTipsCategory() {
        return tipsCategory;
    }

    public int getDrawableIcon() {
        return drawableIcon;
    }

    public String getDescribe() {
        return describe;
    }

    public String getButtonText() {
        return buttonText;
    }
}
