package bytes;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads a ByteBuffer from its position to its limit as a stream.
 */
public final class ByteBufferStream extends InputStream {
    public final ByteBuffer buffer;
    public int markPosition = -1;

    public ByteBufferStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        return this.buffer.remaining();
    }

    @Override
    public int read() {
        return this.buffer.hasRemaining() ? this.buffer.get() & 255 : -1;
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        int count = Math.min(length, this.buffer.remaining());
        this.buffer.get(target, offset, count);
        return count;
    }

    @Override
    public synchronized void mark(int readLimit) {
        this.markPosition = this.buffer.position();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void reset() throws java.io.IOException {
        if (this.markPosition == -1) {
            throw new java.io.IOException("Cannot reset to unset mark position");
        }
        this.buffer.position(this.markPosition);
    }

    @Override
    public long skip(long count) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        long skipped = Math.min(count, this.buffer.remaining());
        this.buffer.position((int) (this.buffer.position() + skipped));
        return skipped;
    }
}
