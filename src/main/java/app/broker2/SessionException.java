/*
 * A non-final IOException with message and message-with-cause constructors;
 * ExpiredSessionException extends it.
 */
package app.broker2;

import java.io.IOException;

public class SessionException extends IOException {
    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
