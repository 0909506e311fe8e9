// Stand-in for media3's Util (R8 name n0.w_2): only the members the app calls; hands on to the real Util.
package n0;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.util.Util;

import java.util.Formatter;

public class w_2 {
    // binarySearchFloor(array, value, inclusive, stayInBounds = true)
    public static int f(long[] array, long value, boolean inclusive) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }


    // ceilDivide
    public static int g(int numerator, int denominator) {
        return Util.ceilDivide(numerator, denominator);
    }

    // areEqual
    public static boolean a(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    // SDK_INT
    public static final int a = Build.VERSION.SDK_INT;

    // DEVICE_DEBUG_INFO
    public static final String e = Util.DEVICE_DEBUG_INFO;

    // formatInvariant
    public static String o(String format, Object... args) {
        return Util.formatInvariant(format, args);
    }

    // msToUs
    public static long S(long timeMs) {
        return Util.msToUs(timeMs);
    }

    // usToMs
    public static long h0(long timeUs) {
        return Util.usToMs(timeUs);
    }

    // getStringForTime
    public static String G(StringBuilder builder, Formatter formatter, long timeMs) {
        return Util.getStringForTime(builder, formatter, timeMs);
    }

    // createHandlerForCurrentOrMainLooper
    public static Handler n(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }
}
