// Stand-in for media3's HlsMediaPeriod: only the members the app calls; it keeps the prepare count, the sample stream wrappers and the merged track groups.
package B0;

import L0.e0;
import L0.f0_2;
import L0.p0_2;

public class HlsMediaPeriod implements f0_2 {
    // The media period callback: onPrepared, and s (from e0) = onContinueLoadingRequested.
    public interface Callback extends e0 {
        void onPrepared(HlsMediaPeriod period);
    }

    public Callback callback;
    public int pendingPrepareCount;
    public p0_2 trackGroups;
    public HlsSampleStreamWrapper[] sampleStreamWrappers = new HlsSampleStreamWrapper[0];

    public HlsMediaPeriod(Callback callback) {
        this.callback = callback;
    }
}
