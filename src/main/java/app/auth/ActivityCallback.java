/*
 * Forwards an AuthResponse or error message to a ResultListener, but only while the activity can
 * still take it. onSuccess converts the response with PlayAuthResult.fromResponse and treats code
 * 1 as success; any other code reaches the listener as a failure carrying that PlayAuthResult.
 * onError wraps the message in a PlayAuthResult with code 10. The kind field picks how strict the
 * liveness check is.
 */
package app.auth;

import android.app.Activity;

public final class ActivityCallback implements ResultCallback {
    /**
     * Kind 0 needs the activity to be neither finishing nor destroyed; every other value checks
     * only isFinishing.
     */
    public final int kind;
    public final Activity activity;
    public final ResultListener callback;

    public ActivityCallback(Activity activity, ResultListener resultListener, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = resultListener;
    }

    @Override
    public final void onSuccess(Object arg) {
        boolean success;
        Activity act = this.activity;
        // The cast runs before any liveness check, so an argument that is not an AuthResponse
        // throws even for a finishing activity.
        AuthResponse authResponse = (AuthResponse) arg;
        switch (kind) {
            case 0:
                // When the activity is finishing or destroyed, the result is dropped: the listener
                // gets neither onSuccess nor onFailure.
                if (act.isFinishing()) {
                } else {
                    if (act.isDestroyed()) {
                    } else {
                        PlayAuthResult playAuthResult = PlayAuthResult.fromResponse(authResponse);
                        success = playAuthResult.code == 1;
                        ResultListener listener = this.callback;
                        if (success) {
                            // Success hands the listener AuthManager.getStoredUser(), not the
                            // response. The listener therefore sees the session as it stands when
                            // this runs.
                            listener.onSuccess(AuthManager.getStoredUser());
                        } else {
                            listener.onFailure(playAuthResult);
                        }
                    }
                }
                break;
            case 1:
            default:
                if (act.isFinishing()) {
                } else {
                    PlayAuthResult playAuthResult = PlayAuthResult.fromResponse(authResponse);
                    success = playAuthResult.code == 1;
                    ResultListener listener = this.callback;
                    if (success) {
                        listener.onSuccess(AuthManager.getStoredUser());
                    } else {
                        listener.onFailure(playAuthResult);
                    }
                }
                break;
        }
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            case 0:
                Activity act = this.activity;
                if (act.isFinishing()) {
                } else {
                    if (act.isDestroyed()) {
                    } else {
                        // Errors have no response to convert, so a code-10 result is built here
                        // from the raw message.
                        PlayAuthResult playAuthResult = new PlayAuthResult(10, message, 0);
                        this.callback.onFailure(playAuthResult);
                    }
                }
                break;
            case 1:
            default:
                Activity actD = this.activity;
                if (actD.isFinishing()) {
                } else {
                    PlayAuthResult playAuthResult = new PlayAuthResult(10, message, 0);
                    this.callback.onFailure(playAuthResult);
                }
                break;
        }
    }
}
