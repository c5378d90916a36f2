// Stand-in for RxEasyHttp's model.ApiResult (com.zhouyou.http), which no registry serves: the
// envelope {"code", "msg", "data"} of every answer; the app's BaseResultBean says when it is ok.
package com.zhouyou.http.model;

public abstract class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public abstract boolean isOk();
}
