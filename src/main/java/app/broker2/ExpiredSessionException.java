/*
 * A final SessionException subtype that only carries a message.
 */
package app.broker2;

public final class ExpiredSessionException extends SessionException {
    public ExpiredSessionException(String message) {
        super(message);
    }
}
