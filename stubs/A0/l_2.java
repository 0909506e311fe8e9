// Stand-in for media3's DefaultDrmSessionManager (R8 name A0.l_2): only the members the app calls.
package A0;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class l_2 {
    // prepare() calls not yet released
    public int x;
    // playback looper
    public Looper B;
    // pre-acquired session references
    public final Set v = new HashSet();

    // acquireSession: no DRM scheme is configured here, so a format never needs a session and
    // null is returned, as media3 does for a format without DRM init data.
    public Session c(Looper looper, Object eventDispatcher, k0.p format, boolean placeholder) {
        return null;
    }

    // DrmSession: only release, with the event dispatcher it was acquired with.
    public interface Session {
        void release(Object eventDispatcher);
    }
}
