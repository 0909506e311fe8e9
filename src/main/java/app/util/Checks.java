package app.util;

import android.os.Looper;

public final class Checks {

    /**
     * Throws unless called on the main thread.
     */
    public static void verify() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
