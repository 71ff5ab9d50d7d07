/*
 * Shrinks an image file into a JPEG in the app cache. compressImage starts a new thread that calls
 * compress, which picks a power-of-two sample size so the long side ends at or under 1280 px, then
 * lowers JPEG quality in steps of 10 until the bytes fit 300 KB, and writes them to a timestamped
 * file. The callback runs on that background thread, not the UI thread.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：缩小尺寸并存成 JPEG 文件（应用缓存目录），在子线程中完成后回调文件路径
 */
public class ImageCompressUtil {

    private static final String TAG = "ImageCompressUtil";
    /**
     * 长边最大像素
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 文件最大字节数
     */
    private static final int MAX_BYTES = 300 * 1024;

    public interface ProcessImgCallBack {
        void compressSuccess(String imgPath);
    }

    public static void compressImage(final Context context, final String srcPath, final ProcessImgCallBack callBack) {
        final File cacheDir = context.getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outPath = null;
                try {
                    outPath = compress(srcPath, cacheDir);
                } catch (Exception e) {
                    Log.e(TAG, "compressImage: " + e);
                }
                // Called whether or not compression worked, with null after a failed decode or an
                // exception, so callers must handle a null path.
                if (callBack != null) {
                    callBack.compressSuccess(outPath);
                }
            }
        }).start();
    }

    private static String compress(String srcPath, File cacheDir) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // For a 4000 px long side the sample goes 1, 2, 4, leaving a 1000 px long side.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 90, 80 … down to 30 at most, so an image still over 300 KB at quality 30
        // is written anyway.
        while (baos.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        File out = new File(cacheDir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            baos.writeTo(fos);
        } finally {
            fos.close();
        }
        return out.getPath();
    }
}
