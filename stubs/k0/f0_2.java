// Stand-in for media3's Tracks.Group (R8 name k0.f0_2): length a, track group b (type c_2), selected flags e, type c(), supported g(i), selected h(i); hands on to the real group.
package k0;

import androidx.media3.common.Tracks;

public class f0_2 {

    public final Tracks.Group group;
    public final int a;
    public final a0_2 b;
    // selected flags
    public final boolean[] e;

    public f0_2(Tracks.Group group) {
        this.group = group;
        this.a = group.length;
        this.b = new a0_2(group.getMediaTrackGroup());
        this.e = new boolean[group.length];
        for (int index = 0; index < group.length; index++) {
            this.e[index] = group.isTrackSelected(index);
        }
    }

    public int c() {
        return this.group.getType();
    }

    public boolean g(int index) {
        return this.group.isTrackSupported(index);
    }

    public boolean h(int index) {
        return this.group.isTrackSelected(index);
    }
}
