// Stand-in for media3's HlsMediaPeriod (R8 name B0.n_2): only the members the app calls; it keeps the prepare count, the sample stream wrappers and the merged track groups.
package B0;

import L0.e0;
import L0.f0_2;
import L0.p0_2;

public class n_2 implements f0_2 {
    // The media period callback: k = onPrepared, s (from e0) = onContinueLoadingRequested.
    public interface Callback extends e0 {
        void k(n_2 period);
    }

    public Callback B;
    public int C;
    public p0_2 D;
    public t_2[] E = new t_2[0];

    public n_2(Callback callback) {
        this.B = callback;
    }
}
