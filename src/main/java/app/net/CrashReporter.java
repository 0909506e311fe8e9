package app.net;

import android.content.Context;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes the crash into the app-private file last-crash.txt, then hands the same throwable to the
 * previous handler whether or not the write worked.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context, Thread.UncaughtExceptionHandler thread) {
        this.context = context;
        this.defaultHandler = thread;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Context context = this.context;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        try {
            // Mode 0 truncates the file, so only the most recent crash is kept.
            FileOutputStream fileOutputStreamOpenFileOutput = context.openFileOutput("last-crash.txt", 0);
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStreamOpenFileOutput, StandardCharsets.UTF_8);
                try {
                    // The header line holds a fixed version string, the SDK level and epoch
                    // milliseconds. The stack trace follows it.
                    outputStreamWriter.write("version=2.02 sdk=" + Build.VERSION.SDK_INT + " time=" + System.currentTimeMillis() + "\n");
                    ResponseCallback.writeStackTrace(outputStreamWriter, throwable);
                    outputStreamWriter.close();
                    fileOutputStreamOpenFileOutput.close();
                } catch (Throwable error) {
                    try {
                        outputStreamWriter.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            } catch (Throwable streamError) {
                try {
                    fileOutputStreamOpenFileOutput.close();
                } catch (Throwable streamCloseError) {
                    streamError.addSuppressed(streamCloseError);
                }
                throw streamError;
            }
        } catch (Throwable ignored) {
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
                return;
            }
            return;
        }
        // With no previous handler, the thread simply ends after the report is written.
        if (uncaughtExceptionHandler == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(thread, throwable);
    }
}
