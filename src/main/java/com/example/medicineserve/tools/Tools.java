/*
 * Builds a string of the requested length, drawing each character uniformly from 62 digits and
 * ASCII letters with one shared SecureRandom; length 0 gives an empty string.
 */
package com.example.medicineserve.tools;

import java.security.SecureRandom;

/**
 * 工具类
 */
public class Tools {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成指定长度的随机字母数字串
     */
    public static String getRandom(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
