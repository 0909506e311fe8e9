/*
 * Recognizes MediaDrmStateException causes and turns their diagnostic info into an integer error
 * code through Util.
 */
package app.player;

import android.media.MediaDrm;

import app.util.Util;

public abstract class MediaDrmErrors {

    public static boolean isMediaDrmStateException(Throwable cause) {
        return cause instanceof MediaDrm.MediaDrmStateException;
    }

    /**
     * Precondition: the caller must first check the cause with isMediaDrmStateException, because
     * any other type throws ClassCastException at the cast.
     */
    public static int getDiagnosticCode(Throwable cause) {
        MediaDrm.MediaDrmStateException exception = (MediaDrm.MediaDrmStateException) cause;
        return Util.errorCodeOf(Util.normalizeDiagnostics(exception.getDiagnosticInfo()));
    }
}
