package com.common.file.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it. A missing path is a no-op.
     * Returns true when nothing is left at the path.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
