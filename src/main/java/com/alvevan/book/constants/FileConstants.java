package com.alvevan.book.constants;

import com.alvevan.book.nFile.FilePathConfig;

import java.io.File;

/**
 * Folders of downloaded files. The paths are the ones FilePathConfig names.
 */
public class FileConstants {

    /**
     * Downloaded upgrade APKs; passed to inspectFile before a file is created in it.
     */
    public static final File versionUpgrade = new File(FilePathConfig.fileAppUpgrade);

    /**
     * Downloaded reader fonts. Ends with a separator, so a font file name can be appended.
     */
    public static final String fontFolder = FilePathConfig.fileFontTheme;

    /**
     * Creates the folder when it is missing and returns it.
     */
    public static File inspectFile(File file) {
        return FilePathConfig.inspectFile(file);
    }
}
