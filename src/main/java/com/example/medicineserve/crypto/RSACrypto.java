/*
 * Builds an RSA public key from the Base64 modulus and exponent strings held in this class, then
 * encrypts raw bytes or UTF-8 text with it using PKCS#1 padding. getPublicKey runs again on every
 * encrypt, so assigning new values to the public static strings changes the key used on the next
 * call.
 */
package com.example.medicineserve.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSACrypto {
	public static String modulus = "++r5eMhh/XNqBAadTJQqWN118fc5si3nZx5LT5mdf8h8qvVBApBxhxLJ3xKR+i//9dyorcaZz3zV2g5NCFEX8D2NjKTu/XiNDcl5pddhCPqkFOU8+XUcqBZ4UR6Ty/wFF0CAdIX5lFmqtAa63vgHUjKQ7FQywVaaEAH7mfKACR8=";
	public static String publicExponent = "AQAB";

	/**
	 * 获取加密需要的公钥
	 */
	public static RSAPublicKey getPublicKey() throws Exception {
		// 在模数前面加一个字节0x00，保证模数是一个正整数
		byte[] moduBytes = new byte[Base64.decode(modulus).length + 1];
		moduBytes[0] = 0;
		System.arraycopy(Base64.decode(modulus), 0, moduBytes, 1,
				Base64.decode(modulus).length);

		byte[] publicExponentBytes = Base64.decode(publicExponent);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// BigInteger reads bytes as signed big-endian, so {0xFF} is -1 but {0x00, 0xFF} is 255;
		// this is why the modulus gets the extra leading zero.
		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger(
				moduBytes), new BigInteger(publicExponentBytes));
		RSAPublicKey key = (RSAPublicKey) keyFactory
				.generatePublic(publicKeySpec);

		return key;
	}

    /**
     * RSA加密, 明文字符串加密, 输出加密后的密文字符串。
     * @param cleartext 需要加密的明文
     * @return 返回Base64格式的密文字符串
     */
    public static String encrypt(String cleartext) throws Exception {
        return Base64.encode(encrypt(cleartext.getBytes("UTF-8")));
    }

    /**
     * RSA加密, 明文数据加密, 输出加密后的密文数据。
     * @param data 需要加密的明文
     * @return 返回加密后的密文
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        try {
            Cipher cipherRsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipherRsa.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // PKCS#1 padding takes 11 bytes, so a k-byte modulus accepts at most k-11 bytes of
            // input, for example 117 for a 128-byte modulus.
            return cipherRsa.doFinal(data);
        } catch (Exception e) {
            // Every failure, whether from oversized input or from building the key, surfaces as
            // this one message with no cause attached.
            throw new Exception("RSA加密出错.");
        }
    }
}
