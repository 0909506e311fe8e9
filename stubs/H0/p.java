// Stand-in for media3's RtspMediaPeriod.RtpLoadInfo (R8 name H0.p): only the members the app calls.
package H0;

import android.net.Uri;

public class p {
    public final v_2 track;
    public final int trackId;
    public final e_2 b;

    public p(v_2 track, int trackId, e_2 loadable) {
        this.track = track;
        this.trackId = trackId;
        this.b = loadable;
    }

    // getTrackUri
    public Uri a() {
        return this.b.k.b;
    }
}
