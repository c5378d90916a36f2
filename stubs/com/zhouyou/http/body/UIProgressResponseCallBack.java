// Stand-in for RxEasyHttp's body.UIProgressResponseCallBack (com.zhouyou.http), which no registry
// serves: upload progress handed on to the main thread.
package com.zhouyou.http.body;

import android.os.Handler;
import android.os.Looper;

public abstract class UIProgressResponseCallBack implements ProgressResponseCallBack {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesWritten, final long contentLength, final boolean done) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesWritten, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
