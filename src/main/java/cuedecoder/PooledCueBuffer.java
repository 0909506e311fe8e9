package cuedecoder;

import subtitle.CueOutputBuffer;

/**
 * A subtitle output buffer that goes back to its decoder's pool.
 */
public final class PooledCueBuffer extends CueOutputBuffer {
    public final decoder.OutputBufferOwner owner;

    public PooledCueBuffer(decoder.OutputBufferOwner owner) {
        this.owner = owner;
    }

    public void release() {
        this.owner.releaseOutputBuffer(this);
    }
}
