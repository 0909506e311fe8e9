// Stand-in for ExoPlayerImplInternal.MediaSourceListUpdateMessage (R8 name v0.D_2): holders a, shuffle order b, window index c, position d (us).
package v0;

import androidx.media3.exoplayer.source.ShuffleOrder;

import java.util.List;

public class D_2 {
    public final List a;
    public final ShuffleOrder b;
    public final int c;
    public final long d;

    public D_2(List holders, ShuffleOrder shuffleOrder, int windowIndex, long positionUs) {
        this.a = holders;
        this.b = shuffleOrder;
        this.c = windowIndex;
        this.d = positionUs;
    }
}
