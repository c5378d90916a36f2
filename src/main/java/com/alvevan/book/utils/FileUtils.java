package com.alvevan.book.utils;

import android.content.Context;

import com.alvevan.book.manager.FilePathManager;

import java.io.File;

public class FileUtils {

    /**
     * A new file path for a camera picture, in the interim photo folder.
     */
    public static String getBitmapDiskFile(Context context) {
        File folder = FilePathManager.inspectFile(new File(FilePathManager.interim));
        return new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
