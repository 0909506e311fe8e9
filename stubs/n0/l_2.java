// Stand-in for media3's ListenerSet.IterationFinishedEvent (R8 name n0.l_2).
package n0;

import androidx.media3.common.FlagSet;

public interface l_2 {
    // invoke(listener, eventFlags)
    void b(Object listener, FlagSet eventFlags);
}
