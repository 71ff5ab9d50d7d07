/*
 * Receives JPush broadcasts and branches on the action string. Registration,
 * notification-received, rich-push and connection actions are only logged. A custom message is
 * re-sent as a local broadcast while the home screen is in front. An opened notification's extra
 * JSON goes to JpushActivity.ReceiveString, which may start a screen. Every path runs inside one
 * try block, so exceptions from missing extras or bad payloads are logged rather than thrown out
 * of onReceive.
 */
package com.example.medicineserve.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.utils.ExampleUtil;
import com.example.medicineserve.utils.LogCatUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "medicineserve-Example";

    private Intent intent;
    private String mIntent;
    private String Ypmc;

    @Override
    public void onReceive(Context context, Intent intent1) {
        try {
            Bundle bundle = intent1.getExtras();
            // printBundle reads every key, so an Intent without extras makes bundle null, and the
            // exception lands in the catch at the end.
            LogCatUtils.e(TAG, "[MyReceiver] onReceive - " + intent1.getAction() + ", extras: " + printBundle(bundle));

            // Constants are compared as constant.equals(action), so a null action falls through to
            // the last branch instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent1.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogCatUtils.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent1.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent1.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogCatUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent1.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 用户点击打开了通知");
                // The same extra string is parsed next; a JSON error thrown while parsing ends in
                // the catch below.
                LogCatUtils.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                //打开自定义的Activity
                JpushActivity.ReceiveString(context, bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent1.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent1.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent1.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogCatUtils.e(TAG, "[MyReceiver]" + intent1.getAction() + " connected state change to " + connected);
            } else {
                LogCatUtils.e(TAG, "[MyReceiver] Unhandled intent - " + intent1.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive error, action: " + intent1.getAction(), e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Formats each extra by its known type: the notification id as int, the connection flag as
        // boolean, the JSON extra as one line per JSON key, and everything else as a string. For
        // example, an extra of {"a":"1","b":"2"} adds two lines, [a - 1] and [b - 2], both under
        // the EXTRA key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds nothing and only logs a note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogCatUtils.e(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON object adds nothing for this key.
                    LogCatUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value of another type, so such values print
                // as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 首页在前台时，把自定义消息作为本地广播发出
    private void processCustomMessage(Context context, Bundle bundle) {
        // When the home screen is not in front, the custom message is dropped.
        if (HomeActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // Extras are attached only when they parse as a JSON object with at least one key.
            // "{}" or invalid text leaves them off, but the message is still sent.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            LocalBroadcastManagerJpush.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
