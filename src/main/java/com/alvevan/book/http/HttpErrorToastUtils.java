/*
 * Turns a failed request into a toast. For an ApiException, code 1009 shows a network-error
 * message, -1 shows a parse-error message, and any other code shows the exception's own message.
 * Other throwables show nothing.
 */
package com.alvevan.book.http;

import com.alvevan.book.NovelApplication;
import com.alvevan.book.utils.ToastUtils;
import com.zhouyou.http.exception.ApiException;

public class HttpErrorToastUtils {
    public static void showError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            switch (apiException.getCode()) {
                case 1009:
                    ToastUtils.showToast(NovelApplication.getInstance(), "网络错误");
                    break;
                case -1:
                    ToastUtils.showToast(NovelApplication.getInstance(), "解析错误");
                    break;

                default:
                    ToastUtils.showToast(NovelApplication.getInstance(), apiException.getMessage());
                    break;
            }
        }
    }


}
