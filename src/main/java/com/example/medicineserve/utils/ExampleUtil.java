/*
 * Helpers for push alias and tag strings plus a network check: blank-string testing, validation
 * against a fixed set of allowed characters, and whether an active network is connected.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送别名、标签的校验与网络判断
 */
public class ExampleUtil {

    /**
     * 别名、标签只能是数字、字母、汉字和 _!@#$&*+=.|
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isEmpty(String s) {
        // Also treats whitespace-only strings such as "  " as empty, which TextUtils.isEmpty alone
        // would not.
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    public static boolean isValidTagAndAlias(String s) {
        // Null is rejected up front, and the + in the pattern rejects the empty string.
        return s != null && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
