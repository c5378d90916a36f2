package com.alvevan.book.utils;

import android.content.Context;

import com.rensalin.commoncontrol.CommonApplication;

/**
 * Short toast, shown with the application context.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        CommonApplication.showMessage(message);
    }
}
