package com.alvevan.book.http;

import com.alvevan.book.nCore.DeliverInfo;
import com.zhouyou.http.model.HttpParams;

import java.util.Map;

public class CommonHttpParams extends HttpParams {
    public CommonHttpParams() {
        urlParamsMap.putAll(DeliverInfo.putAppInfo());
    }

    public CommonHttpParams(String branch_id, String cert) {
        urlParamsMap.putAll(DeliverInfo.putAppInfo(branch_id, cert));
    }

    public CommonHttpParams(String branch_id) {
        urlParamsMap.putAll(DeliverInfo.putAppInfo(branch_id));
    }

    public CommonHttpParams(Map<String, String> map) {
        urlParamsMap.putAll(map);
    }
}
