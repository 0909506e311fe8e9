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

    /** Starts a worker with the startup material of a channel start; 0 if it refuses it. */
    public static native long nativeStart(String startup);

    /** The loopback HLS URL the worker serves, "" once stopped. */
    public static native String nativeUrl(long handle);

    /** The worker's statistics JSON (the counters the broker's peer calls take). */
    public static native String nativeStatistics(long handle);

    public static native void nativeStop(long handle);
}
