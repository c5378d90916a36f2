// Stand-in for RxEasyHttp's request.PostRequest (com.zhouyou.http), which no registry serves. It
// POSTs the params as a form (multipart when a file was put) to baseUrl + url with the served
// OkHttp, off the main thread, reads the answer with Gson into the proxy's envelope type, and
// emits its data when the envelope is ok; every failure arrives as an ApiException.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.exception.ServerException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest {
    private static final Gson GSON = new Gson();

    private final String url;
    private String baseUrl;
    private HttpParams params = new HttpParams();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public PostRequest params(HttpParams params) {
        this.params = params;
        return this;
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        final Type callType = proxy.getCallType();
        final EasyHttp http = EasyHttp.getInstance();
        // Values and errors reach subscribers on an io thread here, while RxEasyHttp's execute
        // also moves them to the main thread, so a subscriber that touches views has to observe on
        // the main thread itself.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return PostRequest.this.<T>send(http, callType);
            }
        }).subscribeOn(Schedulers.io()).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                final int[] attempt = {0};
                return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable e) {
                        // Only a request that could not reach the server is sent again.
                        if (e.getCause() instanceof IOException && attempt[0] < http.getRetryCount()) {
                            long wait = http.getRetryWait(attempt[0]++);
                            http.log("retry " + attempt[0] + " in " + wait + " ms: " + url);
                            return Observable.timer(wait, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(e);
                    }
                });
            }
        });
    }

    private <T> T send(EasyHttp http, Type callType) throws ApiException {
        Request request;
        try {
            HttpUrl base = HttpUrl.get(baseUrl);
            HttpUrl target = base.resolve(url);
            if (target == null) {
                throw new IllegalArgumentException("cannot resolve " + url + " against " + baseUrl);
            }
            request = new Request.Builder().url(target).post(body()).build();
        } catch (RuntimeException e) {
            throw new ApiException(e, ApiException.PARSE_ERROR);
        }
        http.log("POST " + request.url() + " " + params.urlParamsMap);
        String text;
        int status;
        String statusMessage;
        try (Response response = http.getClient().newCall(request).execute()) {
            status = response.code();
            statusMessage = response.message();
            text = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            http.log("failed " + request.url() + ": " + e);
            throw new ApiException(e, ApiException.NETWORK_ERROR);
        }
        http.log("answer " + status + " " + request.url() + ": " + text);
        if (status < 200 || status >= 300) {
            throw new ApiException(new Exception("HTTP " + status + " " + statusMessage), status);
        }
        ApiResult<T> result;
        try {
            result = GSON.fromJson(text, callType);
        } catch (RuntimeException e) {
            throw new ApiException(e, ApiException.PARSE_ERROR);
        }
        if (result == null) {
            throw new ApiException(new IllegalStateException("empty answer"), ApiException.PARSE_ERROR);
        }
        if (!result.isOk()) {
            throw new ApiException(new ServerException(result.getCode(), result.getMsg()), result.getCode());
        }
        if (result.getData() == null) {
            throw new ApiException(new IllegalStateException("answer without data"), ApiException.PARSE_ERROR);
        }
        return result.getData();
    }

    private RequestBody body() {
        // A field without a value cannot be sent in a form, so it is left out.
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : params.urlParamsMap.entrySet()) {
                if (field.getValue() != null) {
                    form.add(field.getKey(), field.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : params.urlParamsMap.entrySet()) {
            if (field.getValue() != null) {
                multipart.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        for (Map.Entry<String, HttpParams.FileWrapper> field : params.fileParamsMap.entrySet()) {
            HttpParams.FileWrapper wrapper = field.getValue();
            String type = URLConnection.guessContentTypeFromName(wrapper.fileName);
            RequestBody file = RequestBody.create(
                    MediaType.parse(type != null ? type : "application/octet-stream"), wrapper.file);
            multipart.addFormDataPart(field.getKey(), wrapper.fileName,
                    wrapper.callBack != null ? new ProgressBody(file, wrapper.callBack) : file);
        }
        return multipart.build();
    }

    /** Tells a ProgressResponseCallBack how much of a file has been written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressResponseCallBack callBack;

        ProgressBody(RequestBody body, ProgressResponseCallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, length, written == length);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
