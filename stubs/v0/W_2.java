// Stand-in for media3's PlaybackInfo (R8 name v0.W_2): timeline a, period id b, state e, error f, playWhenReady l, suppression m, parameters n, sleeping o, buffered p, total buffered q, position r (us) taken at s (elapsed ms).
package v0;

import android.os.SystemClock;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;

public class W_2 {

    /** MediaPeriodId: the period uid a. */
    public static final class PeriodId {
        public final Object a;

        public PeriodId(Object periodUid) {
            this.a = periodUid;
        }
    }

    public static final PeriodId PLACEHOLDER = new PeriodId(new Object());

    public k0.Timeline a;
    public PeriodId b;
    public long c;
    public int e;
    public PlaybackException f;
    public boolean l;
    public int m;
    public PlaybackParameters n;
    public boolean o;
    public long p;
    public long q;
    public long r;
    public long s;

    public W_2(k0.Timeline timeline) {
        this.a = timeline;
        this.b = PLACEHOLDER;
        this.c = -9223372036854775807L;
        this.e = 1;
        this.n = PlaybackParameters.DEFAULT;
        this.s = SystemClock.elapsedRealtime();
    }

    public W_2 copy() {
        W_2 info = new W_2(this.a);
        info.b = this.b;
        info.c = this.c;
        info.e = this.e;
        info.f = this.f;
        info.l = this.l;
        info.m = this.m;
        info.n = this.n;
        info.o = this.o;
        info.p = this.p;
        info.q = this.q;
        info.r = this.r;
        info.s = this.s;
        return info;
    }

    // copyWithEstimatedPosition
    public W_2 a() {
        W_2 info = copy();
        info.o = false;
        return info;
    }

    // copyWithPlaybackState
    public W_2 g(int playbackState) {
        W_2 info = copy();
        info.e = playbackState;
        return info;
    }

    // copyWithLoadingMediaPeriodId
    public W_2 b(PeriodId periodId) {
        W_2 info = copy();
        info.b = periodId;
        return info;
    }
}
