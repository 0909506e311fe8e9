package engine;

import decode.Key;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to an active resource that keeps the key and (when cacheable) the resource, so
 * it can be cached after the last user drops it.
 */
public final class ResourceReference extends WeakReference<LoadTask> {
    public final Key key;
    public final boolean cacheable;
    public ResourceHolder resource;

    public ResourceReference(Key key, LoadTask task, ReferenceQueue queue) {
        super(task, queue);
        this.key = key;
        this.cacheable = task.cacheable;
        this.resource = task.cacheable ? task.resource : null;
    }
}
