/*
 * Resolves the app's storage folders once at class load. It picks external storage when that
 * directory exists and is writable, and a private app directory otherwise, then builds every path
 * under a fixed subfolder of that base. Static fields are initialized in declaration order, so the
 * base paths must stay above the fields that call getWritableFolder, and the static block then
 * creates some of the cache folders.
 */
package com.alvevan.book.manager;

import android.content.Context;
import android.os.Environment;

import com.alvevan.book.NovelApplication;

import java.io.File;

public class FilePathManager {
    public final static File rensalinUpgrade = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public final static File sdcardFile = Environment.getExternalStorageDirectory();
    /**
     * inspectFile creates the directory if it isn't one yet and returns the same File, so the path
     * comes from it unchanged.
     */
    public final static String sdcard = inspectFile(sdcardFile).getAbsolutePath();
    public final static File builtInSdcardFile = NovelApplication.getInstance().getDir("normal", Context.MODE_PRIVATE);
    public final static String builtInSdcard = inspectFile(builtInSdcardFile).getAbsolutePath();
    public final static File appCacheDir = NovelApplication.getInstance().getCacheDir();

    public final static String minePath = File.separator + "wykz" + File.separator;

    /**
     * Built from sdcard or builtInSdcard, which are assigned above; if this line were placed above
     * them, the concatenation would see null and produce a path starting with "null".
     */
    public final static String cacheFolder = getWritableFolder() + "cacheFile" + File.separator;

    public final static String interim = cacheFolder + "interimOutPhoto" + File.separator;

    public final static String cutOut = cacheFolder + "cutOutPhoto" + File.separator;

    public final static String screenshot = cacheFolder + "screenshot" + File.separator;

    public final static String avatarDir = cacheFolder + "avatar" + File.separator;

    public final static String photoDir = cacheFolder + "rensalin_photo";

    public final static String cutDir = cacheFolder + "rensalin_cu" + File.separator;

    public final static String shareComicPhotoDir = cacheFolder + "shareCache" + File.separator;

    public final static String bookShelfData = getWritableFolder() + "bookShelfDataInit";

    public final static String recentReadData = getWritableFolder() + "recentReadDataInit";


    static {
        // mkdirs also creates missing parents, so cacheFolder appears along with its subfolders.
        // Failures are ignored. screenshot, photoDir, cutDir and shareComicPhotoDir are not
        // created here.
        File mineFolder = new File(FilePathManager.minePath);
        if(!mineFolder.isDirectory()){
            mineFolder.mkdirs();
        }

        File interimFolder = new File(FilePathManager.interim);
        if(!interimFolder.isDirectory()){
            interimFolder.mkdirs();
        }
        File cutOutFolder = new File(FilePathManager.cutOut);
        if(!cutOutFolder.isDirectory()){
            cutOutFolder.mkdirs();
        }
        File avatarFolder = new File(FilePathManager.avatarDir);
        if(!avatarFolder.isDirectory()){
            avatarFolder.mkdirs();
        }
    }


    /**
     * Creates the folder and any missing parents when it isn't a directory yet, ignoring failure,
     * and returns the path unchanged for chaining.
     */
    public static String inspectPath(String path){
        File file = new File(path);
        if(!file.isDirectory()){
            file.mkdirs();
        }
        return path;
    }

    public static File inspectFile(File file){
        if(!file.isDirectory()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * Checked on each call, while cacheFolder and the other static paths keep the base chosen at
     * class load even if writability later changes.
     */
    public static String getWritableBaseFolder(){
        if(sdcardFile.isDirectory() && sdcardFile.canWrite()){
            return sdcard;
        }else{
            return builtInSdcard;
        }
    }

    /**
     * minePath starts and ends with a separator, so results look like base + /wykz/ and callers
     * append names directly.
     */
    public static String getWritableFolder(){
        return getWritableBaseFolder() + minePath;
    }

}
