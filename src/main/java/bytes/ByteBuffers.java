package bytes;

import java.nio.ByteBuffer;

public final class ByteBuffers {

    // Back to the start, so the buffer can be read again from 0.
    public static ByteBuffer rewind(ByteBuffer buffer) {
        return (ByteBuffer) buffer.position(0);
    }
}
