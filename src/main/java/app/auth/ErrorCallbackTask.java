/*
 * Runs as a posted task that turns a caught Throwable into text for ResultCallback.onError.
 * BackgroundTask2 posts it with kind 0 and LoginTask2 with kinds 2, 3 and 4.
 */
package app.auth;

/**
 * Turns a failure into a single onError call on the callback. Kind 1 and any kind outside 0–7 add
 * the fixed "解绑失败，未退出登录：" prefix. Kinds 0 and 2–7 pass the plain AuthManager.requestErrorMessage text.
 */
public final class ErrorCallbackTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final Throwable error;

    public ErrorCallbackTask(ResultCallback resultCallback, Throwable error, int kind) {
        this.kind = kind;
        this.callback = resultCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        String message;
        switch (kind) {
            case 0:
                // The callback gets only the text from requestErrorMessage, never the Throwable
                // itself.
                message = AuthManager.requestErrorMessage(error);
                callback.onError(message);
                break;
            case 1:
                message = "解绑失败，未退出登录：".concat(AuthManager.requestErrorMessage(error));
                callback.onError(message);
                break;
            case 2:
                message = AuthManager.requestErrorMessage(error);
                callback.onError(message);
                break;
            case 3:
                message = AuthManager.requestErrorMessage(error);
                callback.onError(message);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                message = AuthManager.requestErrorMessage(error);
                callback.onError(message);
                break;
            default:
                message = "解绑失败，未退出登录：".concat(AuthManager.requestErrorMessage(error));
                callback.onError(message);
                break;
        }
    }
}
