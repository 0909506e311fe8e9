package engine;

import decode.Key;

/**
 * Told when an active resource is no longer referenced.
 */
public interface ResourceListener {
    void onResourceReleased(Key key, LoadTask resource);
}
