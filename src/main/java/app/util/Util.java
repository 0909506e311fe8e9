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

    /**
     * The playback error code of a MediaDrm error code (media3's mapping).
     */
    public static int errorCodeOf(int mediaDrmErrorCode) {
        return androidx.media3.common.util.Util.getErrorCodeForMediaDrmErrorCode(mediaDrmErrorCode);
    }

    /**
     * The MediaDrm error code at the end of a platform diagnostics text ("..._neg_2993" is -2993),
     * 0 when it names none.
     */
    public static int normalizeDiagnostics(String diagnosticInfo) {
        return androidx.media3.common.util.Util.getErrorCodeFromPlatformDiagnosticsInfo(diagnosticInfo);
    }
}
