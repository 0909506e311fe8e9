// Stand-in for media3's DefaultDrmSession (R8 name A0.f_2): only the members the app calls (drm b, request handler s, current provision request y, error j).
package A0;

import android.os.Handler;

public class f_2 {

    // The platform DRM as the session uses it: p() builds a provisioning request.
    public interface Drm {
        D_2 p();
    }

    public final Drm b;
    public final Handler s;
    public Object y;
    public int state = 2;
    public Exception lastError;

    public f_2(Drm drm, Handler requestHandler) {
        this.b = drm;
        this.s = requestHandler;
    }

    // onError: the session fails with the error; code 1 is a provisioning error, 3 a key error.
    public void j(int code, Exception e) {
        this.lastError = e;
        if (this.state != 4) {
            this.state = 1;
        }
    }
}
