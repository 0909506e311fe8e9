// Stand-in for media3-ui's PlayerControlView.TrackInformation (R8 name B1.s_2): the group a, the track index b and the track name c.
package B1;

import androidx.media3.common.TrackGroup;

public class s_2 {

    /** Tracks.Group: b is the media track group. */
    public static final class Group {
        public final TrackGroup b;

        public Group(TrackGroup mediaTrackGroup) {
            this.b = mediaTrackGroup;
        }
    }

    public final Group a;
    public final int b;
    public final String c;

    public s_2(Group trackGroup, int trackIndex, String trackName) {
        this.a = trackGroup;
        this.b = trackIndex;
        this.c = trackName;
    }
}
