// Stand-in for the media module's native app-id derivation: the derived code that prefixes room
// ids and keys the configuration is the hex MD5 of the app id.
package hd.hdmedia;

import java.security.MessageDigest;

class HDSecret {

    static String getAesCode(String appId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(appId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return appId;
        }
    }
}
