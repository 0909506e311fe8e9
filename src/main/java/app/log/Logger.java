/*
 * A thin wrapper over android.util.Log that tags every entry with the given name. warn logs at
 * warning level; ignore logs at debug level under the text Ignored.
 */
package app.log;

import android.util.Log;

/**
 * Named logger of the client I/O loop.
 */
public class Logger {

    public final String name;

    public Logger(String name) {
        this.name = name;
    }

    public void warn(Throwable throwable) {
        Log.w(this.name, throwable);
    }

    public void ignore(Throwable throwable) {
        Log.d(this.name, "Ignored", throwable);
    }
}
