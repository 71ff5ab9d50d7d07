/*
 * Thin wrappers over Log and System.out that pass every message through one isDebug switch and
 * turn any object, null included, into text with String.valueOf.
 */
package com.example.medicineserve.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogCatUtils {

    /**
     * Constant true, so every call logs; setting it false silences all five methods.
     */
    private static final boolean isDebug = true;

    public static void e(String tag, Object msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void print(String tag, Object msg) {
        if (isDebug) System.out.println(tag + " " + msg);
    }
}
