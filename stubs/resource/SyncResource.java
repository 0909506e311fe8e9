// Stand-in for a resource slot of the unknown library holder (StateHolder.createResources): a value guarded by a lock; release() drops it.
package resource;

public class SyncResource {

    public Object value;

    public synchronized void set(Object value) {
        this.value = value;
    }

    public synchronized Object get() {
        return this.value;
    }

    public synchronized void release() {
        this.value = null;
    }
}
