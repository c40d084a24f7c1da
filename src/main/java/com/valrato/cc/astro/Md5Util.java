/*
 * Produces MD5 digests as lowercase hexadecimal text. Both public methods hash with MessageDigest
 * and pass the 16 digest bytes to bytesToHex, which calls byteToHex once per byte to give 32
 * characters. md5 encodes its string with the platform default charset and returns null on any
 * error.
 */
package com.valrato.cc.astro;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 转换字节数组为16进制字串
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 字节转换为两位16进制字串
     */
    private static String byteToHex(byte b) {
        // Java bytes are signed, so values above 127 arrive negative. Adding 256 moves them into 0
        // to 255 before the split into two digits: -1 becomes 255, giving 15 and 15 and so "ff",
        // while 10 gives "0a".
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 字符串MD5, 出错时返回null
     */
    public static String md5(String origin) {
        String resultString = null;
        try {
            // A null origin throws here. The exception is caught below and the method returns
            // null.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = bytesToHex(md.digest(resultString.getBytes()));
        } catch (Exception ex) {

        }
        return resultString;
    }

    /**
     * 获取字节数组的MD5值, 出错时返回"unsign"
     */
    public static String getMessageDigest(byte[] buffer) {
        String ret = "unsign";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);
            ret = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {

        }
        return ret;
    }
}
