/*
 * Runs device verification in two steps chosen by kind. A kind 0 callback asks AuthManager to
 * refresh the state when it succeeds, passing a kind 1 callback with the same activity and
 * listener. When it fails, it shows the error, invalidates the session and gives the listener the
 * stored device state without its token. A kind 1 callback saves the refreshed SessionState,
 * activates it, tells the listener, and may then show an update prompt or a notice. When it fails,
 * it activates the stored state instead. UI work is skipped once the activity is finishing.
 */
package app.auth;

import android.app.Activity;

import app.broker2.SessionManager;
import app.live.callback.HistoryHelper;
import app.live.callback.SessionListener;
import app.player.TaskRunnable;

/**
 * Device verification callback.
 *
 * case 0: on success starts the device verification with a case 1 callback
 * otherwise: handles the verified session state
 */
public final class DeviceVerifyCallback implements ResultCallback {
    public final int kind;
    public final Activity activity;
    public final SessionListener callback;

    public DeviceVerifyCallback(Activity activity, SessionListener callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0: {
                // The first result is ignored; only the refreshed state handled by kind 1 is used.
                AuthManager.requestStateRefresh(new DeviceVerifyCallback(activity, callback, 1));
                break;
            }
            default: {
                SessionState sessionState = (SessionState) result;
                boolean alreadyOk = sessionState.getDevice().deviceBound;
                // The state is saved before the finishing check, so it is stored even when the
                // activity is closing.
                AuthManager.saveDeviceState(sessionState);
                Activity act = activity;
                if (!act.isFinishing()) {
                    // isMemberNow() chooses between two fixed messages.
                    HistoryHelper.show(AuthManager.isMemberNow() ? "账号与当前设备已绑定" : "设备验证成功");
                    SessionManager.activate(sessionState);
                    // The listener is optional; a null one is skipped.
                    if (callback != null) {
                        callback.onSession(sessionState);
                    }
                    // The notice shows only when shouldPromptUpdate returns false and no upgrade prompt
                    // appears.
                    if (!AuthManager.shouldPromptUpdate(sessionState)
                            && !AuthManager.showUpdateDialog(act, sessionState.getUpgrade(),
                            new TaskRunnable(act, sessionState, 10))) {
                        AuthManager.showNotice(sessionState.getNotice(), act);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
        switch (this.kind) {
            case 0: {
                if (!activity.isFinishing()) {
                    HistoryHelper.show(errorMessage);
                    SessionManager.invalidateSession();
                    // withoutToken gives the listener the stored state with no token, to match the
                    // session that was just invalidated.
                    SessionState localState = AuthManager.getDeviceState().withoutToken();
                    if (callback != null) {
                        callback.onSession(localState);
                    }
                }
                break;
            }
            default: {
                // Fall back to the locally stored state
                if (!activity.isFinishing()) {
                    SessionState localState = AuthManager.getDeviceState();
                    // A null or empty error is replaced with a fixed fallback before it is put
                    // into the message.
                    String display = (errorMessage != null && !errorMessage.isEmpty())
                            ? errorMessage : "网络请求失败";
                    HistoryHelper.show("设备验证失败：" + display + "，正在使用本地配置");
                    SessionManager.activate(localState);
                    if (callback != null) {
                        callback.onSession(localState);
                    }
                }
                break;
            }
        }
    }
}
