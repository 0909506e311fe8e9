package errors;

/**
 * A search or extraction failure whose message is meant for the user.
 */
public class ExtractorException extends Exception {
    public ExtractorException(String message) {
        super(message);
    }
}
