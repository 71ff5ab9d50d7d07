/*
 * onStartCommand runs at most one download at a time, guarded by the downloading flag, and copies
 * the static URL and name before handing them to a worker thread. The worker streams the response
 * into the file and posts every dialog update, the final dismiss and install, and stopSelf to the
 * main thread through handler. Any exception posts a failure message instead and stops the
 * service; either way the worker resets the flag and clears downKey.
 */
package com.example.medicineserve.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.AlertDialogUpdata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：把 down_url 下载到应用的下载目录（app_name.apk），
 * 进度显示在升级对话框 alertDialog 的 txt_msg 上，下载完交给系统安装程序。
 * 调用方在 startService 之前设置这些静态字段。下载期间 DataStore "downKey" 有值。
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    public static String app_name;
    public static String down_url;
    public static Context mContext;
    /**
     * 升级对话框是否还显示着（取消按钮把它置为 false）
     */
    public static boolean isShow;
    public static AlertDialogUpdata alertDialog;

    /**
     * Main-thread handler: the download thread must not touch the dialog or stop the service
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread clears it while onStartCommand reads it on the main
     * thread.
     */
    private volatile boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start during a download, or with no URL set, does nothing.
        if (!downloading && !TextUtils.isEmpty(down_url)) {
            downloading = true;
            // SettingActivity skips its update check while "downKey" is set
            new DataStore(this).addValue("downKey", "1");
            // Local copies, so statics changed after this point do not affect the running
            // download.
            final String url = down_url;
            final String name = TextUtils.isEmpty(app_name) ? "medicineserve" : app_name;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, name);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void download(String url, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal cache
        // directory is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        final File apk = new File(dir, name + ".apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // -1 when the server sends no length; progress is then never shown.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long so large files cannot overflow, and posted only when
                        // the whole percent changes. Example: 4,300,000 of 8,600,000 bytes gives
                        // 50.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            showMessage("正在下载：" + percent + "%");
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            // Reached only after the whole body was written and the streams closed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isShow && alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    isShow = false;
                    install(apk);
                    stopSelf();
                }
            });
        } catch (Exception e) {
            LogCatUtils.e(TAG, "download: " + e);
            showMessage("下载失败，请稍后重试");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            });
        } finally {
            // Runs for success and failure alike, so a later start is accepted again.
            downloading = false;
            new DataStore(this).addValue("downKey", "");
        }
    }

    /**
     * 在主线程把文字显示到还开着的升级对话框上
     */
    private void showMessage(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isShow && alertDialog != null && alertDialog.txt_msg != null) {
                    alertDialog.txt_msg.setText(msg);
                }
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // A Service is not an activity context, so starting an activity from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
