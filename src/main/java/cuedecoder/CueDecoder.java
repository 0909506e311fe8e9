package cuedecoder;

import java.util.ArrayDeque;

/**
 * A subtitle decoder's pool of free output buffers.
 */
public final class CueDecoder {
    public final ArrayDeque freeBuffers = new ArrayDeque();
}
