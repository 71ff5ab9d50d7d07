/*
 * Keeps one shared Toast so that each new message replaces the one on screen. Calls made off the
 * main thread are posted to the main thread and run again there.
 */
package com.example.medicineserve.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 只保留一个Toast，新的提示替换旧的提示
 */
public class ToastAlone {

    private static Toast mToast;
    private static Context mAppContext;

    public static void showToast(final Context context, final String text, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {// 工作线程的提示交给主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, duration);
                }
            });
            return;
        }
        Context appContext = context.getApplicationContext();
        // A new Toast is made only when none exists yet or the application context has changed.
        // Otherwise the existing Toast gets the new text and duration, so the old message is
        // replaced rather than queued.
        if (mToast == null || mAppContext != appContext) {
            mAppContext = appContext;
            mToast = Toast.makeText(appContext, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
