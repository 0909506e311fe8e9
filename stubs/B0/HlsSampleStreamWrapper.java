// Stand-in for media3's HlsSampleStreamWrapper: only the members the app calls.
package B0;

import L0.f0_2;
import L0.p0_2;

public class HlsSampleStreamWrapper implements f0_2 {
    public p0_2 trackGroups;
    public boolean prepared;

    public HlsSampleStreamWrapper(p0_2 trackGroups) {
        this.trackGroups = trackGroups;
        this.prepared = trackGroups != null;
    }

    public void assertIsPrepared() {
        if (!this.prepared || this.trackGroups == null) {
            throw new IllegalStateException();
        }
    }
}
