/*
 * Resolves the app's storage directories once, when the class loads. Each base directory passes
 * through inspectFile, which creates it if it is not yet a directory. Its absolute path plus a
 * trailing separator then becomes a prefix. Static fields initialize top to bottom, so the path
 * fields must stay above the folder constants built from them.
 */
package com.alvevan.book.nFile;

import android.os.Environment;

import com.alvevan.book.NovelApplication;

import java.io.File;

public class FilePathConfig {
    public static final File BaseStorageDirectory_Download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public static final File BaseStorageDirectory = Environment.getExternalStorageDirectory();
    public static final String BaseStorageDirectoryPath = inspectFile(BaseStorageDirectory).getAbsolutePath() + File.separator;
    private static final File BaseDirectory = NovelApplication.getInstance().getFilesDir();//sandbox /data/data/<application package>/files
    private static final String BaseDirectoryPath = inspectFile(BaseDirectory).getAbsolutePath() + File.separator;
    //mono 内置存储器(手机)
    private static final File BaseMonoDirectory = NovelApplication.getInstance().getDir("mon", 0);//sandbox /data/data/<application package>/mon
    private static final String BaseMonoDirectoryPath = inspectFile(BaseMonoDirectory).getAbsolutePath() + File.separator;
    //sd卡
    public static final String fileAppUpgrade = getStorageFolder() + "fileVersion" + File.separator;
    //mon
    public static final String fileFontTheme = getMonoFolder() + "fileFontTheme" + File.separator;


    /*存取sd卡，没有就存取sandbox*/
    public static String getStorageFolder() {
        // This check runs on every call rather than once. The shared external root is used while
        // it is a writable directory, and the private files directory is used otherwise. Both
        // returned paths end in a separator, so a folder name can be appended directly.
        if (BaseStorageDirectory.isDirectory() && BaseStorageDirectory.canWrite()) {
            return BaseStorageDirectoryPath;
        } else {
            return BaseDirectoryPath;
        }
    }

    public static String getMonoFolder() {
        return BaseMonoDirectoryPath;
    }

    public static File inspectFile(File file) {
        // mkdirs is skipped for an existing directory, and the same File is returned either way,
        // so callers can chain getAbsolutePath.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }
}
