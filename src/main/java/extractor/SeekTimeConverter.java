package extractor;

/**
 * Turns a stream time in microseconds into the stream's own position unit (a sample index for
 * FLAC).
 */
public interface SeekTimeConverter {
    long toTargetTime(long timeUs);
}
