// Stand-in for media3's Assertions and Log (R8 name n0.c, merged): only the members the app calls; hands on to the real Assertions and to android.util.Log.
package n0;

import android.util.Log;

import androidx.media3.common.util.Assertions;

public class c {

    // checkArgument
    public static void g(boolean expression) {
        Assertions.checkArgument(expression);
    }

    // checkNotNull
    public static <T> T k(T reference) {
        return Assertions.checkNotNull(reference);
    }

    // checkNotNull (the handler of a listener set)
    public static <T> T o(T reference) {
        return Assertions.checkNotNull(reference);
    }

    // checkState
    public static void n(boolean expression) {
        Assertions.checkState(expression);
    }

    // Log.w
    public static void H(String message) {
        Log.w("Media3", message);
    }

    // Log.i
    public static void y(String message) {
        Log.i("Media3", message);
    }

    // Log.e
    public static void s(String message) {
        Log.e("Media3", message);
    }
}
