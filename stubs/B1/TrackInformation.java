// Stand-in for media3-ui's PlayerControlView.TrackInformation (not public): the track group, the track index and the track name.
package B1;

import androidx.media3.common.TrackGroup;

public class TrackInformation {

    /** Tracks.Group over the app's track group. */
    public static final class Group {
        public final TrackGroup mediaTrackGroup;

        public Group(TrackGroup mediaTrackGroup) {
            this.mediaTrackGroup = mediaTrackGroup;
        }
    }

    public final Group trackGroup;
    public final int trackIndex;
    public final String trackName;

    public TrackInformation(Group trackGroup, int trackIndex, String trackName) {
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.trackName = trackName;
    }
}
