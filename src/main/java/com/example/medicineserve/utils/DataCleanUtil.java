/*
 * Empties the internal and external cache directories depth-first, deleting files and the emptied
 * subfolders but keeping both cache roots.
 */
package com.example.medicineserve.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanUtil {

    /**
     * 删除内部缓存目录和外部缓存目录里的全部文件
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // Runs after the recursive call so that a folder is already empty when it is deleted;
            // failed deletions are skipped without notice.
            child.delete();
        }
    }
}
