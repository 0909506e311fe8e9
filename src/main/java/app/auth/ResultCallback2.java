/*
 * Receives a SessionState and, unless the activity is finishing, reports a disabled device as
 * failure code 6 or continues by calling AuthManager.refreshUser with a Wrapper around this
 * object. Errors become failure code 10 with the raw message.
 */
package app.auth;

import android.app.Activity;
import app.wrapper.Wrapper;

public final class ResultCallback2 implements ResultCallback {
    /**
     * Cast on use: activity must be an Activity and callback a ResultListener, or the handlers
     * throw ClassCastException.
     */
    public Object activity;
    public Object callback;
    public boolean active;
    public boolean disposed;

    @Override
    public void onSuccess(Object arg) {
        SessionState domainState = (SessionState) arg;
        Activity act = (Activity) this.activity;
        if (act.isFinishing()) {
            return;
        }
        // A disabled device ends the flow here with a failure, and refreshUser is not called.
        if (!domainState.getDevice().enabled) {
            PlayAuthResult playAuthResult = new PlayAuthResult(6, "当前设备已停用", 0);
            ResultListener listener = (ResultListener) this.callback;
            listener.onFailure(playAuthResult);
        } else {
            AuthManager.refreshUser(new Wrapper(this, 14));
        }
    }

    @Override
    public void onError(String error) {
        Activity activity = (Activity) this.activity;
        if (activity.isFinishing()) {
            return;
        }
        PlayAuthResult playAuthResult = new PlayAuthResult(10, error, 0);
        ResultListener listener = (ResultListener) this.callback;
        listener.onFailure(playAuthResult);
    }
}
