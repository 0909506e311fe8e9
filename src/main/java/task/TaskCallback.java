package task;

import app.auth.AuthManager;
import app.auth.ResultCallback;

/**
 * Variant 21 ends one tick of the play-status monitor: whatever the outcome, the next tick is
 * scheduled.
 */
public final class TaskCallback implements ResultCallback {
    public final int variant;

    public TaskCallback(int variant) {
        this.variant = variant;
    }

    @Override
    public void onSuccess(Object result) {
        AuthManager.resumeMonitoring();
    }

    @Override
    public void onError(String error) {
        AuthManager.resumeMonitoring();
    }
}
