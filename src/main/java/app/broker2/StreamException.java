package app.broker2;

import java.io.IOException;

/**
 * Final, so it cannot be subclassed, unlike SessionException.
 */
public final class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
    }

    public StreamException(String message, Throwable cause) {
        super(message, cause);
    }
}
