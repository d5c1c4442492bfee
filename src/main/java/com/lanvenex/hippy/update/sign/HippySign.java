/*
 * Builds a signed token. A plaintext query of app id, current Unix seconds and a random number is
 * HMAC-SHA1 signed with the security key, and the MAC and plaintext are Base64-encoded together.
 * Returns null when the key is empty or signing throws.
 */
package com.lanvenex.hippy.update.sign;

import java.util.Random;

public class HippySign {
	public static String getSign(String appId, String securityKey) {
		if (empty(securityKey)) {
			return null;
		}
		// For example, appId 7 at 123 seconds with random 42 gives a=7&t=123&r=42.
		String stringSignTemp = "a=" + appId + "&t=" + (System.currentTimeMillis() / 1000) + "&r=" + Math.abs(new Random().nextInt());
		byte[] byteHMAC = hashHmac(stringSignTemp, securityKey);
		if (byteHMAC != null) {
			// 签名 = Base64(HMAC值 + 明文参数串)
			byte[] buf = new byte[byteHMAC.length + stringSignTemp.getBytes().length];
			System.arraycopy(byteHMAC, 0, buf, 0, byteHMAC.length);
			System.arraycopy(stringSignTemp.getBytes(), 0, buf, byteHMAC.length, stringSignTemp.getBytes().length);
			return Base64Util.encode(buf);
		}
		return null;
	}

	private static byte[] hashHmac(String info, String securityKey) {
		byte[] byteHMAC = null;
		try {
			byteHMAC = HMACSHA1.getSignature(info, securityKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteHMAC;
	}

	public static boolean empty(String str) {
		// Trims first, so " null " and whitespace-only keys also count as empty.
		return null == str || str.trim().length() == 0 || str.trim().equals("null");
	}
}
