// Stand-in for media3's TrackGroupArray over the app's track groups: only the members the app calls (length, get).
package L0;

import androidx.media3.common.TrackGroup;

public class TrackGroupArray {
    public final int length;
    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroup get(int index) {
        return this.groups[index];
    }
}
