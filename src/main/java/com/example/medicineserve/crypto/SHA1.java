/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the 20-byte digest.
 */
package com.example.medicineserve.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1摘要
 */
public class SHA1 {

    /**
     * 计算字符串(UTF-8)的SHA1摘要, 返回20字节。
     */
    public static byte[] doSHA1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this checked exception is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
