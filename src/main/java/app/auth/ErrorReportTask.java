/*
 * Delivers an AuthException to ResultCallback.onError as AuthManager.requestErrorMessage text, the
 * same way for every kind. LoginTask2 posts it with kinds 0, 1 and 2 after logging out the
 * session.
 */
package app.auth;

public final class ErrorReportTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final AuthException error;

    public ErrorReportTask(ResultCallback resultCallback, AuthException error, int kind) {
        this.kind = kind;
        this.callback = resultCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        String message;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                message = AuthManager.requestErrorMessage(this.error);
                callback.onError(message);
                break;
        }
    }
}
