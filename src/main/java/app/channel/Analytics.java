package app.channel;

import android.util.Log;

/**
 * Records catalogue and authorization events in the log.
 */
public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    public void track(String event) {
        Log.i("Analytics", event);
    }
}
