// Stand-in for media3's TrackGroupArray (R8 name L0.p0_2): only the members the app calls (length a, get a(int)).
package L0;

import androidx.media3.common.TrackGroup;

public class p0_2 {
    public final int a;
    public final TrackGroup[] groups;

    public p0_2(TrackGroup... groups) {
        this.groups = groups;
        this.a = groups.length;
    }

    public TrackGroup a(int index) {
        return this.groups[index];
    }
}
