package com.example.medicineserve.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个Toast，新的提示替换旧的提示
 */
public class ToastAlone {

    private static Toast mToast;
    private static Context mAppContext;

    public static void showToast(Context context, String text, int duration) {
        Context appContext = context.getApplicationContext();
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
