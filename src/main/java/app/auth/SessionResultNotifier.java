package app.auth;

public final class SessionResultNotifier implements Runnable {
    public final int kind;
    public final long sessionId;
    public final ResultCallback callback;
    public final LoginResult sessionResult;

    public SessionResultNotifier(long sessionId, ResultCallback callback, LoginResult sessionResult, int kind) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.callback = callback;
        this.sessionResult = sessionResult;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    callback.onError("账号会话已切换");
                    break;
                }
                callback.onSuccess(sessionResult.getUser());
                break;
            }
            case 1: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    callback.onError("账号会话已切换");
                    break;
                }
                callback.onSuccess(sessionResult.getUser());
                break;
            }
            case 2: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    callback.onError("账号会话已切换");
                    break;
                }
                callback.onSuccess(sessionResult.getUser());
                break;
            }
            default: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    callback.onError("账号会话已切换");
                    break;
                }
                callback.onSuccess(sessionResult.getUser());
                break;
            }
        }
    }
}
