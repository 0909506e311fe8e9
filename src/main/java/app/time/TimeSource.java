package app.time;

import android.os.SystemClock;

/**
 * The screen's clock: milliseconds since boot, unaffected by changes of the wall clock.
 */
public class TimeSource {

    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
