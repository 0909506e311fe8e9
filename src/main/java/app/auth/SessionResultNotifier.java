package app.auth;

public final class SessionResultNotifier implements Runnable {
    public final int kind;
    public final long sessionId;
    public final ResultCallback cb;
    public final LoginResult sessionResult;

    public SessionResultNotifier(long sessionId, ResultCallback cb, LoginResult sessionResult, int kind) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.cb = cb;
        this.sessionResult = sessionResult;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    cb.onError("账号会话已切换");
                    break;
                }
                cb.onSuccess(sessionResult.getUser());
                break;
            }
            case 1: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    cb.onError("账号会话已切换");
                    break;
                }
                cb.onSuccess(sessionResult.getUser());
                break;
            }
            case 2: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    cb.onError("账号会话已切换");
                    break;
                }
                cb.onSuccess(sessionResult.getUser());
                break;
            }
            default: {
                boolean match = AuthManager.isSessionCurrent(sessionId);
                if (!match) {
                    cb.onError("账号会话已切换");
                    break;
                }
                cb.onSuccess(sessionResult.getUser());
                break;
            }
        }
    }
}
