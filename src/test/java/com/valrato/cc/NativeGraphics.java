/*
 * Forces the native runtime's first class lookup onto the calling thread. Copying a 1x1 ARGB_8888
 * bitmap, which is 4 bytes, into a 4-byte buffer is the smallest call that needs the classes
 * described below.
 */
package com.valrato.cc;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * For tests drawing in native graphics mode. The native runtime looks up the JDK classes it uses
 * (java.io.FileDescriptor, the java.nio buffers) once, on the first call that needs them, through a
 * JNIEnv kept in one static for every thread: when the image loader's threads make that first call at
 * once, one thread looks them up through another's JNIEnv, a class is not found and the JVM aborts.
 */
public final class NativeGraphics {
    private NativeGraphics() {
    }

    /** Has the test's main thread make that first call, before the app starts any thread. */
    public static void lookUpClasses() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }
}
