package app.util;

/**
 * Closes a released resource quietly; null and objects that hold nothing to close are ignored.
 */
public final class Cleanup {

    public static void release(Object resource) {
        if (resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Exception ignored) {
            }
        }
    }
}
