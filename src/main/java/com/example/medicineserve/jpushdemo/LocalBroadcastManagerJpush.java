/*
 * Keeps one shared instance that forwards Intents to the support library LocalBroadcastManager, so
 * they are delivered only to receivers inside this app.
 */
package com.example.medicineserve.jpushdemo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 推送消息的应用内广播，交给 support 包的 LocalBroadcastManager 发送
 */
public class LocalBroadcastManagerJpush {

    private static LocalBroadcastManagerJpush mInstance;
    private final LocalBroadcastManager manager;

    private LocalBroadcastManagerJpush(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * synchronized, so two threads can't each create an instance.
     */
    public static synchronized LocalBroadcastManagerJpush getInstance(Context context) {
        if (mInstance == null) {
            // Uses the application context so the singleton does not hold an Activity; later calls
            // ignore their context argument.
            mInstance = new LocalBroadcastManagerJpush(context.getApplicationContext());
        }
        return mInstance;
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
