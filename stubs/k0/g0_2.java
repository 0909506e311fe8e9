// Stand-in for media3's Tracks (R8 name k0.g0_2): the track groups a (also a()); hands on to the real Tracks.
package k0;

import androidx.media3.common.Tracks;

import java.util.ArrayList;
import com.google.common.collect.ImmutableList;

public class g0_2 {
    public final ImmutableList<f0_2> a;
    public final Tracks tracks;

    public g0_2(Tracks tracks) {
        this.tracks = tracks;
        ArrayList<f0_2> groups = new ArrayList<>();
        for (Tracks.Group group : tracks.getGroups()) {
            groups.add(new f0_2(group));
        }
        this.a = ImmutableList.copyOf(groups);
    }

    // getGroups
    public ImmutableList<f0_2> a() {
        return this.a;
    }
}
