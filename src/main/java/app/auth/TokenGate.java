package app.auth;

public final class TokenGate {

    public long version;
    public Object state;
    public boolean cancelled;
    public boolean active;

    public TokenGate() {
        this.cancelled = true;
    }

    public TokenGate(int unused) {
    }

    public synchronized ThrottleState begin() {
        ThrottleState result = null;
        if (!cancelled && !active) {
            result = new ThrottleState();
            result.lastTimestamp = version;
        }
        return result;
    }

    public synchronized Cursor2 activate(Runnable newState) {
        if (newState != null) {
            state = newState;
        }
        active = true;
        version++;
        return new Cursor2(0, version);
    }

    public synchronized void resetState() {
        version++;
        active = false;
        cancelled = true;
    }

    public synchronized void clearActive() {
        version++;
        active = false;
        cancelled = true;
        state = null;
    }

    public void cancel() {
        version++;
        cancelled = false;
        active = false;
        state = "";
    }

    public void cancelMatching(CapabilityCache ticket) {
        if (cancelled && active && ticket.version == version && ticket.capability.equals(state)) {
            cancelled = false;
            active = false;
            state = "";
        }
    }

    public synchronized boolean checkAndDeactivate(Cursor2 token) {
        if (!active || token.position != version) {
            return false;
        }
        active = false;
        cancelled = true;
        return true;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized void setCallback(Runnable newState) {
        state = newState;
    }

    public synchronized void activateAndLaunch(Cursor2 token) {
        if (!active || token.position != version) {
            return;
        }
        active = false;
        cancelled = false;
        Runnable runnable = (Runnable) state;
        if (runnable != null) {
            runnable.run();
        }
    }

    public synchronized boolean restartIfReady(ThrottleState throttle, Runnable action) {
        boolean result = false;

        if (throttle != null && !throttle.pending && !cancelled && !active && throttle.lastTimestamp == version) {
            throttle.pending = true;
            action.run();
            result = true;
        }

        return result;
    }

    public boolean shouldDeactivateCurrent(String capability) {
        return cancelled && (state == null || "".equals(state) || !state.equals(capability));
    }
}
