package media;

/**
 * Where a stream can be entered for a given time.
 */
public interface SeekMap {
}
