package com.lanvenex.hippy.update.sign;

import android.util.Base64;

public class Base64Util {
	/**
	 * Standard Base64 on one line, so the result can travel in an HTTP header.
	 */
	public static String encode(byte[] data) {
		// NO_WRAP drops the line breaks that the default flags insert every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
