/*
 * Event names and enum payload flags, grouped by topic in the Chinese comments. Events are matched
 * by their exact string, so case matters: some values are lowercase and others uppercase. All
 * nineteen values are distinct, and a new constant must not reuse an existing value or two events
 * would be matched as one.
 */
package com.alvevan.book.nPresenter;

public class RxBusFlag {
    public final static String TEST = "TEST";
    //主页面切换
    public final static String MAIN_PAGE_CHANGE = "main_page_change";
    //主页面更换
    public final static String CHANGE_MAIN_PAGE = "change_main_page";
    //用户登录登出状态机
    public static final String USER_LOGIN = "user_login";
    public static final String USER_LOGOUT = "user_logout";
    //服务数据请求机制
    public static final String SERVICE_CONFIG_INIT = "service_config_init";
    //修改昵称
    public static final String CHANGE_NICKNAME = "change_nickname";
    //阅读器主题色更换
    public static final String READER_THEME_CHANGE_COLOUR = "READER_THEME_CHANGE_COLOUR";
    //阅读器主题字体下载状态机
    public static final String READER_THEME_FONT_DOWNLOAD = "READER_THEME_FONT_DOWNLOAD";
    //阅读器数据刷新
    public static final String READER_CONTENT_UPDATE = "READER_CONTENT_UPDATE";
    //更新刷新书架列表
    public static final String BOOK_SHELF_ADD = "book_shelf_add";
    public static final String BOOK_SHELF_DELETE = "book_shelf_delete";
    //刷新最近阅读记录列表
    public static final String RECENT_READ_CHANGE = "recent_read_change";
    public static final String RECENT_READ_CHANGE_DELETE = "recent_read_change_delete";
    public static final String RECENT_READ_CHANGE_UPDATE = "recent_read_change_update";
    //更新本地存储小说的阅读进度
    public static final String RXBUS_REFRESH_NOVEL_PROGRESS = "rxbus_refresh_novel_progress";
    //用户个人信息变更
    public static final String USER_INFO_CHANGE = "user_info_change";
    //支付成功
    public static final String PAYMENT_CHAPTER_SUCCESS_MANUAL = "payment_chapter_success_manual";
    public static final String PAYMENT_CHAPTER_SUCCESS_AUTO = "PAYMENT_CHAPTER_SUCCESS_AUTO";


    /**
     * Each constant stores an explicit page index (home 0, bookshelf 1, mine 2), and getPage
     * returns it, so reordering the constants does not change the indices the way ordinal() would.
     */
    public enum HomePageFlag {
        home(0),
        bookshelf(1),
        mine(2);

        int page;
        HomePageFlag(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }
    }

    /**
     * The enums below are payload values sent with the matching events; each covers only the cases
     * listed.
     */
    public enum AccountInfoChangeFlag {
        COIN, DATA
    }

    public enum ServiceConfigFlag {
        normal, wrong
    }

    public enum UserLoginFlag {
        login, update
    }

    public enum ReaderThemeColorChange {
        normal, night
    }

    public enum ReaderThemeFontDownload {
        /**
         * Reader font choices: the system font or one of three named typefaces.
         */
        system, kaiti, heiti, songti
    }

    public enum ReaderRefreshContent {
        chapterPayment
    }
}
