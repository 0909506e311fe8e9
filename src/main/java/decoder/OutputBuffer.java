package decoder;

/**
 * A decoder output with its presentation time; clear() readies it for reuse.
 */
public abstract class OutputBuffer {
    public long timeUs;

    public void clear() {
        this.timeUs = 0;
    }
}
