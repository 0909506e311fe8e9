// Stand-in for media3's HlsMediaPeriod: only the members the app calls; it keeps the prepare count, the sample stream wrappers and the merged track groups.
package B0;

import L0.SequenceableLoader;
import L0.TrackGroupArray;

public class HlsMediaPeriod implements SequenceableLoader {
    // The media period callback: onPrepared, and onContinueLoadingRequested from SequenceableLoader.Callback.
    public interface Callback extends SequenceableLoader.Callback {
        void onPrepared(HlsMediaPeriod period);
    }

    public Callback callback;
    public int pendingPrepareCount;
    public TrackGroupArray trackGroups;
    public HlsSampleStreamWrapper[] sampleStreamWrappers = new HlsSampleStreamWrapper[0];

    public HlsMediaPeriod(Callback callback) {
        this.callback = callback;
    }
}
