// Stand-in for RxEasyHttp's exception.ApiException (com.zhouyou.http), which no registry serves:
// every failure of a request. The code is the server's code when the server said no, the HTTP
// status when the answer was not 2xx, 1009 when the server could not be reached and -1 when the
// answer could not be read (the codes HttpErrorToastUtils tells apart).
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    public static final int NETWORK_ERROR = 1009;
    public static final int PARSE_ERROR = -1;

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
