// Stand-in for media3's DefaultDrmSessionManager, whose members the app reads are private: only those members.
package A0;

import android.os.Looper;

import androidx.media3.common.Format;

import java.util.HashSet;
import java.util.Set;

public class DefaultDrmSessionManager {
    public int prepareCallsCount;
    public Looper playbackLooper;
    public final Set preacquiredSessionReferences = new HashSet();

    // No DRM scheme is configured here, so a format never needs a session and null is returned,
    // as media3 does for a format without DRM init data.
    public DrmSession acquireSession(Looper looper, Object eventDispatcher, Format format, boolean placeholder) {
        return null;
    }

    // DrmSession: only release, with the event dispatcher it was acquired with.
    public interface DrmSession {
        void release(Object eventDispatcher);
    }
}
