/*
 * Retrofit endpoints that POST to a path taken verbatim from the argument, with encoded = true so
 * that slashes are kept, and return the raw response body for download and multipart upload.
 */
package cn.com.quarito.widget.impl.FileConveyingCase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * 用于 文件上传、下载 请求
 */

public interface CaseApi {

    @POST("{fileName}")
    Call<ResponseBody> downloadFile(@Path(value = "fileName", encoded = true) String fileName);

    @POST("{fileName}")
    @Multipart
    Call<ResponseBody> uploadFile(@Path(value = "fileName", encoded = true) String path, @Part(value = "fileName") String fileName);

}
