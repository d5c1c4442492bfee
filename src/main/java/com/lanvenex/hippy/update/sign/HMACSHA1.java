/*
 * Computes a raw HMAC-SHA1 over a string with a string key; both are turned into bytes in the
 * platform default charset, and the result is the 20-byte MAC.
 */
package com.lanvenex.hippy.update.sign;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {
	private static final String HMAC_SHA1 = "HmacSHA1";

	public static byte[] getSignature(String str, String key) throws NoSuchAlgorithmException, InvalidKeyException {
		Mac mac = Mac.getInstance(HMAC_SHA1);
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
		mac.init(secret);
		return mac.doFinal(str.getBytes());
	}
}
