/*
 * A final IOException with three constructors; the one taking an int keeps only the message.
 */
package app.broker2;

import java.io.IOException;

public final class ProtocolException2 extends IOException {
    public ProtocolException2(String message) {
        super(message);
    }

    public ProtocolException2(String message, int ignored) {
        super(message);
    }

    public ProtocolException2(String message, Throwable cause) {
        super(message, cause);
    }
}
