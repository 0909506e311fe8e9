/*
 * Writes warnings to the Android log under the fixed tag Logger.
 */
package util;

import android.util.Log;

public final class Logger {
    public static final String TAG = "Logger";

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
