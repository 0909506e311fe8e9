// Stand-in for media3's ProgressiveMediaPeriod: only the members the app calls; it keeps the seek map state and plays nothing.
package L0;

public class ProgressiveMediaPeriod {

    /** The source listener. */
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    public androidx.media3.extractor.metadata.icy.IcyHeaders icyHeaders;
    public T0.SeekMap seekMap;
    public long durationUs = -9223372036854775807L;
    public boolean isLengthKnown;
    public boolean isLive;
    public int dataType = 1;
    public Listener listener;
    public boolean prepared;

    public ProgressiveMediaPeriod(Listener listener) {
        this.listener = listener;
    }

    // prepared once a seek map is known
    public void maybeFinishPrepare() {
        if (!this.prepared && this.seekMap != null) {
            this.prepared = true;
        }
    }
}
