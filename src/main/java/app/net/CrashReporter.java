/*
 * An uncaught-exception handler that writes a short crash record to a private app file, then
 * passes the exception on to the handler it wraps. The record is one header line with the SDK
 * level and the current time, followed by the stack trace written by
 * ResponseCallback.writeStackTrace. Writing is best effort: a failure while opening, writing or
 * closing is swallowed, and the wrapped handler is still called after it.
 */
package app.net;

import android.content.Context;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;
    /**
     * This is the handler that was in place before this one. It may be null, in which case
     * handling ends once the file is written or the write fails.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
        try {
            // MODE_PRIVATE truncates the file, so only the most recent crash is kept.
            FileOutputStream stream = this.context.openFileOutput("last-crash.txt", Context.MODE_PRIVATE);
            // The nested blocks close the writer and the stream on both paths and attach close
            // failures as suppressed exceptions, as try-with-resources would.
            try {
                OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                try {
                    writer.write("version=2.02 sdk=" + Build.VERSION.SDK_INT + " time=" + System.currentTimeMillis() + "\n");
                    ResponseCallback.writeStackTrace(writer, throwable);
                    writer.close();
                    stream.close();
                } catch (Throwable error) {
                    try {
                        writer.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            } catch (Throwable streamError) {
                try {
                    stream.close();
                } catch (Throwable streamCloseError) {
                    streamError.addSuppressed(streamCloseError);
                }
                throw streamError;
            }
        } catch (Throwable ignored) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
                return;
            }
            return;
        }
        if (defaultHandler == null) {
            return;
        }
        defaultHandler.uncaughtException(thread, throwable);
    }
}
