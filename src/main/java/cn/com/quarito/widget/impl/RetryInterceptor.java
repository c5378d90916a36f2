package cn.com.quarito.widget.impl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败重试拦截器。
 * A request that fails with an IOException or gets an unsuccessful response is sent again, up to
 * maxRetry more times. The last response is returned, or the last IOException thrown.
 */
public class RetryInterceptor implements Interceptor {

    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        IOException failure = null;
        for (int retry = 0; retry <= maxRetry; retry++) {
            // An earlier unsuccessful response is closed before the request goes out again.
            if (response != null) {
                response.close();
                response = null;
            }
            try {
                response = chain.proceed(request);
                if (response.isSuccessful()) {
                    return response;
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        if (response != null) {
            return response;
        }
        throw failure;
    }
}
