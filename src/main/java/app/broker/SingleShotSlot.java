/*
 * Synchronized slot in which only the first offer before cancel returns true; later offers replace
 * the value and return false, and after cancel every offer returns false.
 */
package app.broker;

/** Small thread-safe holder for a single pending value. */
public final class SingleShotSlot {

    public Object value;
    public boolean cancelled;
    public boolean started;

    public synchronized void clear() {
        value = null;
    }

    public synchronized void cancel() {
        cancelled = true;
        value = null;
    }

    public synchronized boolean offer(PendingCall call) {
        if (cancelled) return false;
        value = call;
        if (started) return false;
        started = true;
        return true;
    }
}
