// Stand-in for RxEasyHttp's exception.ServerException (com.zhouyou.http), which no registry
// serves: an answer whose envelope was not ok, with the server's code and message.
package com.zhouyou.http.exception;

public class ServerException extends RuntimeException {
    private final int errCode;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
