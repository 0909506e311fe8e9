package decoder;

/**
 * Takes back the output buffers it handed out.
 */
public interface OutputBufferOwner {
    void releaseOutputBuffer(OutputBuffer buffer);
}
