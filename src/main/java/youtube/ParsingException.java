package youtube;

/**
 * The page data had an unexpected shape.
 */
public class ParsingException extends ExtractionException {
    public ParsingException(String message) {
        super(message);
    }
}
