package app.net;

import java.io.PrintWriter;
import java.io.Writer;

public final class ResponseCallback {

    /** Writes the throwable's stack trace, with its causes, to the writer. */
    public static void writeStackTrace(Writer writer, Throwable throwable) {
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.flush();
    }
}
