package media;

/**
 * The output of one track.
 */
public interface RenderResult {
}
