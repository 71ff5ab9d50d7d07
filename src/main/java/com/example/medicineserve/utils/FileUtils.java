/*
 * Resolves app-specific directories, preferring external storage when mounted and falling back to
 * internal storage, creating them when missing. getCacheDirectory combines both lookups into a
 * path ending in a separator, which clearCacheFile extends to delete one file.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtils {

    private static final String TAG = "FileUtils";


    /**
     * 获取App缓存路径<br>
     * 无SDCard：/data/data/package/cache<br>
     * 有SDCard [包名]是项目的包名：/storage/sdcard/Android/data/[包名]/cache<br>
     */
    public static String getCacheDirectory(Context context, String cacheDirName) {
        // The internal lookup runs only on a null result, which here happens only when external
        // storage is not mounted.
        File appCacheDir = getExternalCacheDirectory(context, cacheDirName);
        if (appCacheDir == null) {
            appCacheDir = getInternalCacheDirectory(context, cacheDirName);
        }

        if (appCacheDir == null) {
            Log.e(TAG, "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                Log.e(TAG, "getCacheDirectory fail ,the reason is make directory fail !");
            }
        }
        Log.d("FileUtil", "appCacheDir===" + appCacheDir.getPath() + File.separator);
        // The trailing separator lets callers append a file name directly.
        return appCacheDir.getPath() + File.separator;
    }

    /**
     * 获取SD卡缓存目录<br>  /storage/sdcard/Android/data/[包名]/cache
     * 如果SD卡挂载异常，则返回null<br>
     * 如果[dirName]不为空，则使用files目录下的[dirName]目录<br>
     */
    public static File getExternalCacheDirectory(Context context, String dirName) {
        File appCacheDir = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            //存在sd卡
            if (TextUtils.isEmpty(dirName)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                //放在Android/data/[包名]/files/[cacheDirName]目录下
                appCacheDir = context.getExternalFilesDir(dirName);
            }

            // 系统未返回目录时，手动拼接外部存储下的缓存路径
            if (appCacheDir == null) {
                // With an empty dirName nothing is appended, so this is the package's cache
                // directory itself.
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + dirName);
            }

            if (appCacheDir == null) {
                Log.e(TAG, "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                // A failed mkdirs is only logged; the File is still returned, so the directory may
                // not exist.
                if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                    Log.e(TAG, "getExternalDirectory fail ,the reason is make directory fail !");
                }
            }
        } else {
            Log.e(TAG, "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * 获取内部私有目录，即 data/data/[packageName]/files/dirName<br>
     * 如果[dirName]为空，则返回的目录结构为/data/data/[packageName]/cache<br>
     */
    public static File getInternalCacheDirectory(Context context, String dirName) {
        File appCacheDir;
        if (TextUtils.isEmpty(dirName)) {
            appCacheDir = context.getCacheDir();//在Package目录下的cache目录
        } else {
            // A named directory goes under files, not cache, matching the external case.
            appCacheDir = new File(context.getFilesDir(), dirName);//在Package目录下的files目录
        }

        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            Log.e(TAG, "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    public static void clearCacheFile(Context context, String path) {
        // The empty name resolves to the plain cache directory, external when mounted, otherwise
        // internal.
        String cacheDirectory = getCacheDirectory(context, "");
        File targetFile = new File(cacheDirectory + path);
        if (targetFile.exists()) {
            // Removes a single entry; File.delete does not remove a non-empty directory.
            targetFile.delete();
        }
    }
}
