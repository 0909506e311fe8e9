// Stand-in for media3's Loader, with its Loadable, Callback and LoadErrorAction: only the members the app reaches (RETRY, DONT_RETRY).
package P0;

import java.io.IOException;

public class Loader {

    /** Loader.Loadable: a marker; the app calls none of its members. */
    public interface Loadable {
    }

    /** Loader.Callback. */
    public interface Callback {
        void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

        LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);

        void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);
    }

    /** Loader.LoadErrorAction: the action type and retry delay. */
    public static final class LoadErrorAction {
        public final int type;
        public final long retryDelayMs;

        public LoadErrorAction(int type, long retryDelayMs) {
            this.type = type;
            this.retryDelayMs = retryDelayMs;
        }
    }

    public static final LoadErrorAction RETRY = new LoadErrorAction(0, -9223372036854775807L);
    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction(2, -9223372036854775807L);
}
