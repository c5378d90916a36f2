package com.alvevan.book.utils;

import com.alvevan.book.constants.WrongCategory;
import com.rensalin.commoncontrol.utils.InternetUtil;
import com.zhouyou.http.exception.ApiException;

public class NetworkUtil {

    public static boolean isNetWorkAvailable() {
        return InternetUtil.hasInternet();
    }

    /**
     * No connection, or an unknown host (1009), is a network fault; anything else a parse fault.
     */
    public static WrongCategory wrongException(Throwable e) {
        if (!isNetWorkAvailable()) {
            return WrongCategory.WrongTips_NetConnect;
        }
        if (e instanceof ApiException && ((ApiException) e).getCode() == 1009) {
            return WrongCategory.WrongTips_NetConnect;
        }
        return WrongCategory.Wrong_AnalyzeFail;
    }
}
