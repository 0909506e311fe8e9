package image;

import arrays.ByteArrayPool;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream whose buffer comes from, and goes back to, a pool.
 */
public final class StreamReader extends BufferedInputStream {
    public final ByteArrayPool pool;

    public StreamReader(InputStream in, ByteArrayPool pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = pool.get(65536);
    }

    public synchronized void release() {
        if (this.buf != null) {
            this.pool.put(this.buf);
            this.buf = null;
        }
    }
}
