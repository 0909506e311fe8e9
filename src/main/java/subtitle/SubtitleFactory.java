package subtitle;

/**
 * Makes the parser for a subtitle format.
 */
public interface SubtitleFactory {
}
