// Stand-in for media3's TrackGroup (R8 name k0.a0_2): hands on to the real TrackGroup; c_2 is its track type.
package k0;

import androidx.media3.common.TrackGroup;

public class a0_2 {
    public final TrackGroup group;
    public final int c_2;

    public a0_2(TrackGroup group) {
        this.group = group;
        this.c_2 = group.type;
    }
}
