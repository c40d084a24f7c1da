/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package app.chart;

import java.security.MessageDigest;

public class Md5Util {

	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String toHex(byte[] bytes) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			result.append(toHexByte(bytes[i]));
		}
		return result.toString();
	}

	/**
	 * Moves a signed byte into 0..255, then emits its high and low nibbles: -1 becomes 255, which
	 * is "ff".
	 */
	private static String toHexByte(byte b) {
		int n = b;
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	public static String md5(String key) {
		String res = null;
		try {
			res = new String(key);
			// getBytes uses the platform default charset, so non-ASCII keys can hash differently
			// across machines.
			res = toHex(MessageDigest.getInstance("MD5").digest(res.getBytes()));
		} catch (Exception e) {
			Logger.error(e, "can not gen md5 for %s", key);
		}
		// If the digest step throws, the copy of the unhashed key is returned.
		return res;
	}
}
