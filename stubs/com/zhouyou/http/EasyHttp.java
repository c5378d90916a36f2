// Stand-in for EasyHttp of RxEasyHttp (com.zhouyou.http), which no registry serves: it keeps the
// logging and retry settings that HttpManager.initHttp gives and starts the POST requests, which
// PostRequest sends through the served OkHttp.
package com.zhouyou.http;

import android.util.Log;

import com.zhouyou.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private volatile String logTag;
    private volatile boolean logOn;
    private volatile int retryCount;
    private volatile int retryDelay;
    private volatile int retryIncreaseDelay;

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    /** Logs each request and its answer under tag while on is true. */
    public EasyHttp debug(String tag, boolean on) {
        logTag = tag;
        logOn = on;
        return this;
    }

    /** How many times a request that could not reach the server is sent again. */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** Wait in ms before the first resend. */
    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    /** Added to the wait in ms before each further resend. */
    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Wait in ms before resend number attempt (0 for the first). */
    public long getRetryWait(int attempt) {
        return retryDelay + (long) attempt * retryIncreaseDelay;
    }

    public void log(String message) {
        if (logOn && logTag != null) {
            Log.d(logTag, message);
        }
    }
}
