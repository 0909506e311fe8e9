// Stand-in for media3's CueGroup (R8 name m0.c): cues a, presentation time c; b is EMPTY_TIME_ZERO.
package m0;

import java.util.Collections;
import java.util.List;

public class c {
    public static final c b = new c(Collections.emptyList(), 0L);
    public final List a;
    public final long c;

    public c(List cues, long presentationTimeUs) {
        this.a = cues;
        this.c = presentationTimeUs;
    }
}
