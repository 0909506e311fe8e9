// Stand-in for a resource slot of the unknown library holder (StateHolder.createResources): a value guarded by a lock; a() releases it.
package resource;

public class SyncResource {

    public Object value;

    public synchronized void set(Object value) {
        this.value = value;
    }

    public synchronized Object get() {
        return this.value;
    }

    /** release */
    public synchronized void a() {
        this.value = null;
    }
}
