/*
 * Treats a response as successful only when its code equals 1.
 */
package com.alvevan.book.bean;

import com.zhouyou.http.model.ApiResult;

public class BaseResultBean<T> extends ApiResult<T> {
    @Override
    public boolean isOk() {
        return getCode() == 1;
    }
}
