package youtube;

/**
 * A stream signature could not be deciphered from the player script.
 */
public class DecipherException extends Exception {
    public DecipherException(String message) {
        super(message);
    }
}
