package app.vstc;

/**
 * Owns the native VSTC session state and the id of the stream it serves. lock guards a switch as
 * a whole; stateLock guards state and activeId and is taken inside lock, never the other way.
 */
public class VstcManager {
    public static final VstcManager INSTANCE = new VstcManager();
    public final Object lock = new Object();
    public final Object stateLock = new Object();
    public VstcState state = new VstcState();
    public String activeId;

    public VstcState currentState() {
        synchronized (this.stateLock) {
            return this.state;
        }
    }

    // Commits a prepared switch that is still the current state; its pending id becomes active.
    public boolean commit(VstcState state) {
        synchronized (this.stateLock) {
            if (state != this.state || !state.prepared || state.committed) return false;
            state.committed = true;
            this.activeId = state.pendingId;
            return true;
        }
    }

    // Drops the session serving id, if it is the active one or the one being switched to.
    public void release(String id) {
        if (id == null || id.isEmpty()) return;
        synchronized (this.lock) {
            synchronized (this.stateLock) {
                if (!id.equals(this.activeId) && !id.equals(this.state.pendingId)) return;
                this.state = new VstcState();
                this.activeId = null;
            }
        }
    }
}
