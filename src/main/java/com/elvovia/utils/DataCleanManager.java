package com.elvovia.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches: everything under the internal cache dir and, when external storage is
 * available, under the external cache dir. The dirs themselves are kept.
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        // Null when external storage is not available.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Deletes every file and folder under dir; files that cannot be deleted are left in place.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
