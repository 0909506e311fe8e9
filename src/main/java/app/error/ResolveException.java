package app.error;

/**
 * A resolver failure; the message is meant for the user.
 */
public class ResolveException extends Exception {

    public ResolveException(String message) {
        super(message);
    }
}
