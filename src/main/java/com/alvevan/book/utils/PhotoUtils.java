/*
 * Makes a smaller JPEG copy of a picture on disk for upload. The file is checked, decoded through
 * BitmapUtils with both sides bounded by MAX_SIDE, then written under a timestamp name in the
 * cut-out folder, and the source file is left unchanged.
 */
package com.alvevan.book.utils;

import android.graphics.Bitmap;

import com.alvevan.book.manager.FilePathManager;
import com.rensalin.commoncontrol.CommonApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

    /**
     * Longest side an uploaded photo needs.
     */
    private static final int MAX_SIDE = 720;

    /**
     * Scales the image down and writes it as JPEG at the given quality into the cut-out folder.
     * Returns the new file's path.
     */
    public static String compressImage(String path, int quality) throws FileNotFoundException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new FileNotFoundException(path);
        }
        // Each side stays at least 720 px after sampling: for example, 3000x2000 decodes with
        // inSampleSize 2 to 1500x1000.
        Bitmap bitmap = BitmapUtils.decodeFileBitmap(CommonApplication.getInstance(), path, MAX_SIDE, MAX_SIDE);
        // A file that cannot be decoded as an image is reported like a missing one.
        if (bitmap == null) {
            throw new FileNotFoundException(path);
        }
        File folder = FilePathManager.inspectFile(new File(FilePathManager.cutOut));
        File target = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Recycling in finally frees the pixels whether or not compress threw.
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }
}
