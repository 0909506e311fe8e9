// Stand-in for media3's HlsSampleStreamWrapper (R8 name B0.t_2): only the members the app calls.
package B0;

import L0.f0_2;
import L0.p0_2;

public class t_2 implements f0_2 {
    public p0_2 R;
    public boolean prepared;

    public t_2(p0_2 trackGroups) {
        this.R = trackGroups;
        this.prepared = trackGroups != null;
    }

    // assertIsPrepared
    public void b() {
        if (!this.prepared || this.R == null) {
            throw new IllegalStateException();
        }
    }
}
