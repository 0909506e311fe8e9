// Stand-in for media3's RtspMediaPeriod (R8 name H0.r_2): only the members the app calls; it keeps the loaders, the pending seek positions and the errors, and plays nothing.
package H0;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;

public class r_2 {
    // The period listener: F = onSeekingUnsupported, I = onSourceInfoRefreshed.
    public interface Listener {
        void F();

        void I(B_2 timing);
    }

    public final Handler k = new Handler(Looper.getMainLooper());
    // Loader wrappers (H0.q_2), one per track.
    public final ArrayList n = new ArrayList();
    // Load infos (H0.p) of the selected tracks.
    public final ArrayList selected = new ArrayList();
    public final Listener listener;
    public final m_2 m;
    // The RTP data channel factory handed to each loader wrapper.
    public Object q;
    // Prepared.
    public boolean B;
    // Using RTP over TCP.
    public boolean E;
    // Notify discontinuity.
    public boolean z;
    public int D;
    public A0.RtspPlaybackException u;
    public IOException t;
    public long pendingSeekPositionUs = -9223372036854775807L;
    public long requestedSeekPositionUs = -9223372036854775807L;
    public long pendingSeekPositionUsForTcpRetry = -9223372036854775807L;
    public long bufferedPositionUs;

    public r_2(m_2 client, Listener listener, Object channelFactory) {
        this.m = client;
        this.listener = listener;
        this.q = channelFactory;
    }

    public static ArrayList k(r_2 period) {
        return period.selected;
    }

    public static Listener l(r_2 period) {
        return period.listener;
    }

    // isSeekPending
    public static boolean q(r_2 period) {
        return period.pendingSeekPositionUs != -9223372036854775807L;
    }

    public static long b(r_2 period) {
        return period.pendingSeekPositionUs;
    }

    public static long s(r_2 period) {
        return period.requestedSeekPositionUs;
    }

    public static long g(r_2 period) {
        return period.pendingSeekPositionUsForTcpRetry;
    }

    public static void e(r_2 period) {
        period.pendingSeekPositionUs = -9223372036854775807L;
    }

    public static void u(r_2 period) {
        period.requestedSeekPositionUs = -9223372036854775807L;
    }

    public static void i(r_2 period) {
        period.pendingSeekPositionUsForTcpRetry = -9223372036854775807L;
    }

    // retryWithRtpTcp: restarts every loader over TCP.
    public static void y(r_2 period) {
        period.E = true;
        for (int i = 0; i < period.n.size(); i++) {
            q_2 loader = (q_2) period.n.get(i);
            if (!loader.d) {
                loader.b();
            }
        }
    }

    // getBufferedPositionUs
    public long o() {
        return this.bufferedPositionUs;
    }

    // seekToUs
    public void r(long positionUs) {
        this.requestedSeekPositionUs = positionUs;
        this.pendingSeekPositionUs = positionUs;
        this.bufferedPositionUs = positionUs;
        for (int i = 0; i < this.n.size(); i++) {
            q_2 loader = (q_2) this.n.get(i);
            loader.a.b.b(positionUs, -9223372036854775807L);
        }
    }

    // maybeFinishPrepare: prepared once every loader has started.
    public void maybeFinishPrepare() {
        if (this.B) {
            return;
        }
        for (int i = 0; i < this.n.size(); i++) {
            if (!((q_2) this.n.get(i)).started) {
                return;
            }
        }
        this.B = true;
    }
}
