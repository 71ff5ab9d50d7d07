/*
 * Wraps the Android Base64 codec: encode returns a single unbroken line, and decode uses the
 * default flags.
 */
package com.example.medicineserve.crypto;

/**
 * Base64编码 (标准字母表, 带填充, 不换行)
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
