// Stand-in for media3's AnalyticsListener.Events (R8 name n0.b_2): the event flags a.
package n0;

import androidx.media3.common.FlagSet;

public class b_2 {
    public final FlagSet a;

    public b_2(FlagSet flags) {
        this.a = flags;
    }
}
