/*
 * Builds Retrofit instances for a base URL that share one OkHttp builder, which sets 10-second
 * timeouts and a retry interceptor, and an RxJava2 call adapter. The instances differ only in
 * their body converter: plain scalars, a given text encoding, or the file-transfer scalar factory.
 * Each call builds a fresh OkHttpClient from the shared builder, so a subclass that changes
 * clientBuilder first affects only the clients built after that change. The class also supplies an
 * HTTP disk cache.
 */
package cn.com.quarito.widget.impl;

import android.content.Context;

import cn.com.quarito.widget.impl.FileConveyingFactory.FileConveyingScalarsConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求操作，代理层。
 */

public class BaseModelImpl {

    /**
     * The builder is protected and mutable, and every getRetrofit method builds its client from it
     * at call time.
     */
    protected OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new RetryInterceptor(2));

    protected Retrofit getRetrofitObject(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
    }

    /**
     * Same setup as getRetrofitObject, with bodies handled by EncodingConverterFactory for the given
     * encoding.
     */
    protected Retrofit getRetrofitString(String url, String encode) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(EncodingConverterFactory.create(encode))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
    }

    protected Retrofit getRetrofitFileConveying(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(FileConveyingScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
    }

    public Cache initCaseCache(Context context) {
        // The cache sits in an HttpCache folder inside the app's cache directory.
        File httpCache = new File(context.getCacheDir().getAbsolutePath(), "HttpCache");
        // The size is 50 * 1024 * 1024 = 52,428,800 bytes. The cache is only returned and is not
        // added to clientBuilder here.
        return new Cache(httpCache, 50 * 1024 * 1024);
    }

}
