package com.common.io.file;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file or the whole directory tree, as com.common.file.utils.FileUtils.
     */
    public static void delete(File file) {
        com.common.file.utils.FileUtils.deleteRecursive(file);
    }
}
