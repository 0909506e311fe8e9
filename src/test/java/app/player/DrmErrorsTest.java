/*
 * Checks that DrmErrors tells the MediaDrm exception types apart, treating null as none of them,
 * and that MediaDrmErrors maps the error code of a MediaDrmStateException to a media3 playback
 * error code.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

import androidx.media3.common.PlaybackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrmErrorsTest {

    @Test
    public void drmFailuresAreToldApartAndMappedToPlaybackErrors() {
        assertTrue(DrmErrors.isNotProvisionedException(new NotProvisionedException("x")));
        assertTrue(DrmErrors.isDeniedByServerException(new DeniedByServerException("x")));
        // A MediaDrmResetException also counts as a key error.
        assertTrue(DrmErrors.isKeyError(new MediaDrmResetException("x")));
        assertFalse(DrmErrors.isNotProvisionedException(null));

        Throwable expired = new MediaDrm.MediaDrmStateException(MediaDrm.ErrorCodes.ERROR_KEY_EXPIRED, "expired");
        assertTrue(MediaDrmErrors.isMediaDrmStateException(expired));
        // An expired key maps to the disallowed-operation code, while a license parse failure
        // below maps to license acquisition failed.
        assertEquals(PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION, MediaDrmErrors.getDiagnosticCode(expired));
        assertEquals(PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED, MediaDrmErrors.getDiagnosticCode(new MediaDrm.MediaDrmStateException(MediaDrm.ErrorCodes.ERROR_LICENSE_PARSE, "parse")));
    }
}
