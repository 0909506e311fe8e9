// Stand-in for media3's TimestampAdjuster (R8 name n0.u_2): hands on to the real one.
package n0;

import androidx.media3.common.util.TimestampAdjuster;

public class u_2 {
    public final TimestampAdjuster adjuster;

    public u_2(long firstSampleTimestampUs) {
        this.adjuster = new TimestampAdjuster(firstSampleTimestampUs);
    }
}
