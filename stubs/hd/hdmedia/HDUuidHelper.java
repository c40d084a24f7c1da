// Stand-in for the media module's device id: one random UUID for the life of the process.
package hd.hdmedia;

import java.util.UUID;

class HDUuidHelper {

    private static final HDUuidHelper instance = new HDUuidHelper();

    private final String uuid = UUID.randomUUID().toString();

    static HDUuidHelper getInstance() {
        return instance;
    }

    String getUuidString() {
        return uuid;
    }
}
