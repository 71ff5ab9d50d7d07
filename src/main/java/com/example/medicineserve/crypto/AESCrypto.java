/*
 * Encrypts and decrypts with AES in CBC mode with PKCS7 padding, using key and IV bytes the caller
 * supplies. The String methods wrap the byte form with UTF-8 conversion and the package's Base64
 * helper, and decryptAES reverses encrypt when given the same key and IV.
 */
package com.example.medicineserve.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密类
 */
public class AESCrypto {

    /**
     * 使用AES加密算法，将明文字符串加密，输出加密后的密文字符串。
     */
    public static String encrypt(String cleartext, byte[] key, byte[] iv) throws Exception {
        return Base64.encode(encrypt(cleartext.getBytes("UTF-8"), key, iv));
    }

    /**
     * 使用AES加密算法，将明文数据加密，输出加密后的密文数据。
     */
    public static byte[] encrypt(byte[] cleartext, byte[] key, byte[] iv) throws Exception {
        // A new Cipher is made on each call, so no state is shared between calls. The key must be
        // 16, 24 or 32 bytes and the IV 16 bytes, or init throws. Padding rounds the output up to
        // whole 16-byte blocks: 5 bytes of input give 16, and 16 bytes give 32.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
        return cipher.doFinal(cleartext);
    }

    /**
     * 解密Base64编码密文数据。
     *
     * @param ciphertext AES密文的Base64编码
     * @param key        AES密钥
     * @param iv         AES初始向量
     * @return 返回解密后的字符串明文
     * @throws Exception 解密错误
     */
    public static String decryptAES(String ciphertext, byte[] key, byte[] iv) throws Exception {
        byte[] data = Base64.decode(ciphertext);

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

        // A wrong key or IV normally fails here with a padding exception rather than returning
        // readable text.
        byte[] original = cipher.doFinal(data);
        return new String(original, "UTF-8");
    }
}
