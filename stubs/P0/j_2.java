// Stand-in for media3's Loader.Callback (R8 name P0.j_2): onLoadCompleted i, onLoadError l, onLoadCanceled u.
package P0;

import java.io.IOException;

public interface j_2 {
    void i(l_2 loadable, long elapsedRealtimeMs, long loadDurationMs);

    i_2 l(l_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);

    void u(l_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);
}
