// Stand-in for RxEasyHttp's model.HttpParams (com.zhouyou.http), which no registry serves: the
// form fields of a request and the files to upload with them.
package com.zhouyou.http.model;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    /** Text fields, in the order put. */
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    /** File fields; any makes the request multipart. */
    public LinkedHashMap<String, FileWrapper> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, File file, String fileName, ProgressResponseCallBack callBack) {
        fileParamsMap.put(key, new FileWrapper(file, fileName, callBack));
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final ProgressResponseCallBack callBack;

        FileWrapper(File file, String fileName, ProgressResponseCallBack callBack) {
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }
}
