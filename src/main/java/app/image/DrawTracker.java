/*
 * Holds one lazily created instance whose drawn flag can be set once and read from any thread.
 */
package app.image;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide flag set once the first frame has been drawn.
 */
public final class DrawTracker {

    private static volatile DrawTracker instance;

    public final AtomicBoolean drawn = new AtomicBoolean();

    public static DrawTracker get() {
        // Double-checked locking. The volatile field ensures other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (DrawTracker.class) {
                if (instance == null) {
                    instance = new DrawTracker();
                }
            }
        }
        return instance;
    }
}
