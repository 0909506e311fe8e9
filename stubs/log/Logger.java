// Stand-in for the DLNA renderer library's logger: a tag and a priority, log(logger, message) writes to android.util.Log.
package log;

import android.util.Log;

public class Logger {

    public final int priority;
    public final String tag;
    public final boolean enabled;

    public Logger(int priority, String tag, boolean enabled) {
        this.priority = priority;
        this.tag = tag;
        this.enabled = enabled;
    }

    public static void log(Logger logger, String message) {
        Log.println(logger.priority, logger.tag, message);
    }
}
