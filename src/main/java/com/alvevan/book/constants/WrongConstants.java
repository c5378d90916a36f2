/*
 * Maps a numeric error code to a fixed message and shows it as a short toast. Any code other than
 * the two named constants falls through to the generic unknown-error text.
 */
package com.alvevan.book.constants;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for app and server error codes.
 */
public class WrongConstants {

    /**
     * 书签所在章节不在目录中
     */
    private static final int WRONG_CHAPTER_NOT_FOUND = 200062;
    /**
     * 书籍已下架
     */
    private static final int WRONG_BOOK_LOWER_SHELF = 200110;

    public static void wrongToast(Context context, int code) {
        Toast.makeText(context, wrongMessage(code), Toast.LENGTH_SHORT).show();
    }

    /**
     * Never returns null, so the toast always has text to show.
     */
    private static String wrongMessage(int code) {
        switch (code) {
            case WRONG_CHAPTER_NOT_FOUND:
                return "章节不存在";
            case WRONG_BOOK_LOWER_SHELF:
                return "该书已下架";
            default:
                return "未知错误";
        }
    }
}
