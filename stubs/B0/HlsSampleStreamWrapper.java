// Stand-in for media3's HlsSampleStreamWrapper: only the members the app calls.
package B0;

import L0.SequenceableLoader;
import L0.TrackGroupArray;

public class HlsSampleStreamWrapper implements SequenceableLoader {
    public TrackGroupArray trackGroups;
    public boolean prepared;

    public HlsSampleStreamWrapper(TrackGroupArray trackGroups) {
        this.trackGroups = trackGroups;
        // Here being prepared just means having track groups; media3 sets it only once preparation
        // completes.
        this.prepared = trackGroups != null;
    }

    public void assertIsPrepared() {
        if (!this.prepared || this.trackGroups == null) {
            throw new IllegalStateException();
        }
    }
}
