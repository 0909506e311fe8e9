package youtube;

/**
 * A page or stream could not be extracted.
 */
public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }
}
