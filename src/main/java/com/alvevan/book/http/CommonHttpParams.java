/*
 * Holds query parameters for the HTTP library's requests. The no-argument, uid and uid-plus-token
 * constructors preload the app information that DeliverInfo builds, while the map constructor
 * copies only the given entries.
 */
package com.alvevan.book.http;

import com.alvevan.book.nCore.DeliverInfo;
import com.zhouyou.http.model.HttpParams;

import java.util.Map;

public class CommonHttpParams extends HttpParams {
    public CommonHttpParams() {
        urlParamsMap.putAll(DeliverInfo.putAppInfo());
    }

    public CommonHttpParams(String uid, String token) {
        urlParamsMap.putAll(DeliverInfo.putAppInfo(uid, token));
    }

    public CommonHttpParams(String uid) {
        urlParamsMap.putAll(DeliverInfo.putAppInfo(uid));
    }

    public CommonHttpParams(Map<String, String> map) {
        urlParamsMap.putAll(map);
    }
}
