/*
 * Every branch takes the same path: call AuthApi, accept the result only if AuthManager.applyLogin
 * confirms the session id, activate the session, then post a SessionResultNotifier. An
 * AuthException first logs out the session if it is still current and is then reported by
 * ErrorReportTask; other failures go to ErrorCallbackTask. clearOperationLock runs in finally, so
 * the lock is released on every outcome. Each branch passes its own kind numbers to the posted
 * tasks: notifier 1, 3, 2; error report 0, 2, 1; error callback 2, 4, 3.
 */
package app.auth;

import com.tornerix.android.tv.App;

/**
 * Runs one of three account requests: kind 0 resets the password, kind 1 registers, and any other
 * kind changes the password. The callback gets the user or the error.
 */
public final class LoginTask2 implements Runnable {
    public final int kind;
    /**
     * Passed as the first argument to whichever AuthApi call the kind selects, including
     * changePassword.
     */
    public final String account;
    /**
     * Holds the verification code for reset and register, and the old password for change.
     */
    public final String codeOrOldPassword;
    public final String newPassword;
    public final String confirmation;
    public final long sessionId;
    public final ResultCallback callback;

    public LoginTask2(String account, String codeOrOldPassword, String newPassword, String confirmation, long sessionId, ResultCallback resultCallback, int kind) {
        this.kind = kind;
        this.account = account;
        this.codeOrOldPassword = codeOrOldPassword;
        this.newPassword = newPassword;
        this.confirmation = confirmation;
        this.sessionId = sessionId;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String account0 = this.account;
                String code0 = this.codeOrOldPassword;
                String newPassword0 = this.newPassword;
                String confirmation0 = this.confirmation;
                long sessionId0 = this.sessionId;
                ResultCallback callback0 = this.callback;
                try {
                    try {
                        LoginResult auth0 = AuthApi.resetPassword(account0, code0, newPassword0, confirmation0);
                        // False means another session replaced this one; the SecurityException
                        // falls into the generic catch and reaches the callback through
                        // ErrorCallbackTask kind 2.
                        if (!AuthManager.applyLogin(auth0, sessionId0)) {
                            throw new SecurityException("账号会话已切换");
                        }
                        AuthManager.activateSession(sessionId0);
                        App.post(new SessionResultNotifier(sessionId0, callback0, auth0, 1));
                    } catch (AuthException e) {
                        AuthManager.logoutIfCurrent(sessionId0);
                        App.post(new ErrorReportTask(callback0, e, 0));
                    } catch (Exception | LinkageError e0) {
                        App.post(new ErrorCallbackTask(callback0, e0, 2));
                    }
                } finally {
                    AuthManager.clearOperationLock();
                }
                break;

            case 1:
                String account1 = this.account;
                String code1 = this.codeOrOldPassword;
                String password1 = this.newPassword;
                String confirmation1 = this.confirmation;
                long sessionId1 = this.sessionId;
                ResultCallback callback1 = this.callback;
                try {
                    try {
                        LoginResult auth1 = AuthApi.register(account1, code1, password1, confirmation1);
                        if (!AuthManager.applyLogin(auth1, sessionId1)) {
                            throw new SecurityException("账号会话已切换");
                        }
                        AuthManager.activateSession(sessionId1);
                        App.post(new SessionResultNotifier(sessionId1, callback1, auth1, 3));
                    } catch (AuthException e) {
                        AuthManager.logoutIfCurrent(sessionId1);
                        App.post(new ErrorReportTask(callback1, e, 2));
                    } catch (Exception | LinkageError e1) {
                        App.post(new ErrorCallbackTask(callback1, e1, 4));
                    }
                } finally {
                    AuthManager.clearOperationLock();
                }
                break;

            default:
                // Used below when a 401 arrives but logoutIfCurrent returns false, meaning this
                // session was no longer current.
                String switchedMessage = "账号会话已切换";
                String token2 = this.account;
                String oldPassword2 = this.codeOrOldPassword;
                String newPassword2 = this.newPassword;
                String confirmation2 = this.confirmation;
                long sessionId2 = this.sessionId;
                ResultCallback callback2 = this.callback;
                try {
                    try {
                        LoginResult auth2 = AuthApi.changePassword(token2, oldPassword2, newPassword2, confirmation2);
                        if (!AuthManager.applyLogin(auth2, sessionId2)) {
                            throw new SecurityException("账号会话已切换");
                        }
                        AuthManager.activateSession(sessionId2);
                        App.post(new SessionResultNotifier(sessionId2, callback2, auth2, 2));
                    } catch (AuthException e) {
                        AuthManager.logoutIfCurrent(sessionId2);
                        App.post(new ErrorReportTask(callback2, e, 1));
                    } catch (ServiceException e) {
                        // Example: for code 401 the session is logged out if still current; if
                        // logoutIfCurrent returns false, the message becomes the switched-session
                        // text. Any other code, such as 500, uses requestErrorMessage directly
                        // with no logout call.
                        String serviceMsg = e.code != 401 || AuthManager.logoutIfCurrent(sessionId2) ? AuthManager.requestErrorMessage(e) : switchedMessage;
                        App.post(new ErrorNotifier(callback2, serviceMsg, 2));
                    } catch (Exception | LinkageError e2) {
                        App.post(new ErrorCallbackTask(callback2, e2, 3));
                    }
                } finally {
                    AuthManager.clearOperationLock();
                }
                break;
        }
    }
}
