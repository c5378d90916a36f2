package com.alvevan.book.http;

import com.alvevan.book.nCore.DeliverInfo;
import com.zhouyou.http.model.HttpParams;

/**
 * Parameters of the passport (account) calls: the same app and device fields as
 * CommonHttpParams, plus the request time t (Unix seconds) when one is given.
 */
public class PassportHttpParams extends HttpParams {
    public PassportHttpParams() {
        urlParamsMap.putAll(DeliverInfo.putAppInfo());
    }

    public PassportHttpParams(long t) {
        this();
        put("t", String.valueOf(t));
    }
}
