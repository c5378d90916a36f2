/*
 * Downloads a file by splitting its URL into a base URL and a last path segment, then giving those
 * to a Retrofit service built by getRetrofitFileConveying and enqueueing the call.
 * showDownloadDialog starts such a download with a callback that closes any body it receives.
 */
package cn.com.quarito.widget.impl.FileConveyingCase;

import cn.com.quarito.widget.impl.BaseModelImpl;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseImpl extends BaseModelImpl {


    public void downloadFile(String url, Callback<ResponseBody> updateCallbackListener) {
        int lastIndex = url.lastIndexOf("/");
        String baseUrl = url.substring(0, lastIndex + 1);
        String fileName = url.substring(lastIndex + 1, url.length());
        getRetrofitFileConveying(baseUrl).create(CaseApi.class).downloadFile(fileName).enqueue(updateCallbackListener);
    }


    public void showDownloadDialog(String url) {

        downloadFile(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // error responses carry no body
                if (body == null) {
                    return;
                }
                InputStream stream = body.byteStream();
                if (stream != null){
                    long totalLength = body.contentLength();
                }
                // Closing the body releases the response's connection after the callback is done
                // with it.
                body.close();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
