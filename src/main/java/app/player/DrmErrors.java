/*
 * Classifies a throwable by testing it against three android.media DRM exception types; each check
 * returns false for a null cause or for any other type.
 */
package app.player;

import android.media.DeniedByServerException;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

public abstract class DrmErrors {

    public static boolean isDeniedByServerException(Throwable cause) {
        return cause instanceof DeniedByServerException;
    }

    /**
     * Returns true only for MediaDrmResetException.
     */
    public static boolean isKeyError(Throwable cause) {
        return cause instanceof MediaDrmResetException;
    }

    public static boolean isNotProvisionedException(Throwable cause) {
        return cause instanceof NotProvisionedException;
    }
}
