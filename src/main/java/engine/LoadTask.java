package engine;

import decode.Key;

/**
 * A resource in use, with its key and whether it may go to the memory cache.
 */
public final class LoadTask {
    public final ResourceHolder resource;
    public final boolean cacheable;
    public final boolean recyclable;
    public final Key key;
    public final ResourceCallbacks owner;

    public LoadTask(ResourceHolder resource, boolean cacheable, boolean recyclable, Key key, ResourceCallbacks owner) {
        this.resource = resource;
        this.cacheable = cacheable;
        this.recyclable = recyclable;
        this.key = key;
        this.owner = owner;
    }
}
