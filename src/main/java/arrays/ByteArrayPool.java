package arrays;

/**
 * Reusable byte buffers for image decoding.
 */
public interface ByteArrayPool {
    byte[] get(int size);

    void put(byte[] array);
}
