package com.tornerix.android.tv.vstc;

/**
 * The native VSTC worker in libhsjtv. isAvailable tells whether the library loaded; the native
 * methods fail with UnsatisfiedLinkError otherwise.
 */
public final class NativeVstc {

    private static final boolean loaded = load();

    private static boolean load() {
        try {
            System.loadLibrary("hsjtv");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isAvailable() {
        return loaded;
    }

    public static native String nativeVersion();

    public static native boolean nativeCommitSwitch(long handle);
}
