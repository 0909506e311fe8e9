// Stand-in for media3's ProgressiveMediaPeriod (R8 name L0.V_2): only the members the app calls; it keeps the seek map state and plays nothing.
package L0;

public class V_2 {

    /** The source listener: x = onSourceInfoRefreshed(durationUs, isSeekable, isLive). */
    public interface Listener {
        void x(long durationUs, boolean isSeekable, boolean isLive);
    }

    // icy headers
    public androidx.media3.extractor.metadata.icy.IcyHeaders B;
    // seek map
    public T0.SeekMap I;
    // duration in us
    public long J = -9223372036854775807L;
    // length known
    public boolean P;
    // live
    public boolean K;
    // data type
    public int L = 1;
    public Listener p;
    // prepared
    public boolean F;

    public V_2(Listener listener) {
        this.p = listener;
    }

    // maybeFinishPrepare: prepared once a seek map is known
    public void y() {
        if (!this.F && this.I != null) {
            this.F = true;
        }
    }
}
