/*
 * Produces lowercase hex MD5 digests of a string, a file or a stream. Each entry point returns
 * null instead of throwing on any failure. The file variant opens a stream, hashes it through the
 * stream routine and closes it in finally.
 */
package com.lanvenex.hippy.update.sign;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

	public static String stringToMD5(String plainText) {
		try {
			byte[] secretBytes;
			secretBytes = plainText.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(secretBytes);
			return toHexString(md.digest());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getFileMd5(String filepath) {
		InputStream fis = null;
		try {
			fis = new FileInputStream(filepath);
			return streamToMD5(fis);
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads 4096-byte chunks until read returns no more bytes. The stream is left open, and the
	 * caller must close it.
	 */
	public static String streamToMD5(InputStream io) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[4096];
			int len = 0;
			while ((len = io.read(buf)) > 0) {
				md.update(buf, 0, len);
			}
			return toHexString(md.digest());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Emits two chars per byte, high nibble first. Byte -91 widens to 0xFFFFFFA5, then >>>4 and
	 * &0x0f give 0xA and 0x5, so the output is "a5".
	 */
	private static String toHexString(byte[] digestValue) {
		char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		int digestLength = digestValue.length;
		char[] str = new char[digestLength << 1];
		for (int i = 0, j = 0; i < digestLength; i++) {
			byte datas = digestValue[i];
			str[j++] = digits[datas >>> 4 & 0x0f];
			str[j++] = digits[datas & 0x0f];
		}
		return new String(str);
	}
}
