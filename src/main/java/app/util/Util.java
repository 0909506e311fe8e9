package app.util;

import android.os.Handler;
import android.os.Looper;

public final class Util {

    /**
     * Runs the runnable at once when called on the handler's thread, otherwise posts it. Returns
     * false when the handler's thread has ended and nothing was run.
     */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        Looper looper = handler.getLooper();
        if (!looper.getThread().isAlive()) {
            return false;
        }
        if (looper == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
