// Stand-in for media3's DefaultDrmSession (not public): only the members the app calls.
package A0;

import android.os.Handler;

import androidx.media3.exoplayer.drm.ExoMediaDrm;

public class DefaultDrmSession {
    public final ExoMediaDrm mediaDrm;
    public final Handler requestHandler;
    public Object currentProvisionRequest;
    public int state = 2;
    public Exception lastError;

    public DefaultDrmSession(ExoMediaDrm mediaDrm, Handler requestHandler) {
        this.mediaDrm = mediaDrm;
        this.requestHandler = requestHandler;
    }

    // The session fails with the error; code 1 is a provisioning error, 3 a key error.
    public void onError(int code, Exception e) {
        this.lastError = e;
        if (this.state != 4) {
            this.state = 1;
        }
    }
}
