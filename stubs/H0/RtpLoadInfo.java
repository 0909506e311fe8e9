// Stand-in for media3's RtspMediaPeriod.RtpLoadInfo: only the members the app calls.
package H0;

import android.net.Uri;

public class RtpLoadInfo {
    public final RtspMediaTrack track;
    public final int trackId;
    public final RtpDataLoadable dataLoadable;

    public RtpLoadInfo(RtspMediaTrack track, int trackId, RtpDataLoadable dataLoadable) {
        this.track = track;
        this.trackId = trackId;
        this.dataLoadable = dataLoadable;
    }

    public Uri getTrackUri() {
        return this.dataLoadable.rtspMediaTrack.uri;
    }
}
