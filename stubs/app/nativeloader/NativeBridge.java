/*
 * Stand-in for the app's native loader (a prebuilt native part that is not in the tree). The media
 * libraries are loaded by the hd.hdmedia helpers themselves, so this loader has nothing of its own
 * to load.
 */
package app.nativeloader;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static void init() {
    }
}
