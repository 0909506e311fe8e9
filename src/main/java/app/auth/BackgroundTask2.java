/*
 * Runs one of three background jobs picked by kind, keeping its arguments in the untyped slots
 * first, second and third, which each constructor fills differently. Kind 0 logs in, accepts the
 * result only if AuthManager.applyLogin confirms the session, activates it and posts the outcome
 * through App.post. Kind 1 forwards a stream source change to the channel controller. Kind 2
 * registers a peer between two session checks and reports nothing.
 */
package app.auth;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.StreamSource;
import app.broker.ChannelController;
import app.broker.PlayCallback;
import app.broker2.BrokerProtocol;
import app.broker2.SessionManager;
import app.broker2.SessionMetadata;

public final class BackgroundTask2 implements Runnable {
    public final int kind;
    public final long sessionId;
    /**
     * Slot contents depend on kind: kind 0 holds password, callback, account; kind 1 holds source,
     * previous source, PlayCallback; kind 2 holds state, metadata, authorization.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask2(long sessionId, SessionState state, SessionMetadata row, String authorization) {
        this.kind = 2;
        this.sessionId = sessionId;
        this.first = state;
        this.second = row;
        this.third = authorization;
    }

    /**
     * Kind-1 job; the constructor near the end builds the same job from arguments in a different
     * order.
     */
    public BackgroundTask2(long sessionId, StreamSource source, StreamSource previous, PlayCallback callback) {
        this.kind = 1;
        this.sessionId = sessionId;
        this.first = source;
        this.second = previous;
        this.third = callback;
    }

    @Override
    public final void run() {
        long sessionId;
        ResultCallback callback;
        switch (kind) {
            case 0:
                String account = (String) this.third;
                String password = (String) this.first;
                sessionId = this.sessionId;
                callback = (ResultCallback) this.second;
                try {
                    try {
                        LoginResult result = AuthApi.login(account, password);
                        // False means the session id no longer matches; the SecurityException
                        // falls into the catch below, so the callback gets onError through
                        // ErrorCallbackTask kind 0 instead of a success.
                        if (!AuthManager.applyLogin(result, sessionId)) {
                            throw new SecurityException("账号会话已切换");
                        }
                        AuthManager.activateSession(sessionId);
                        App.post(new SessionResultNotifier(sessionId, callback, result, 0));
                    } catch (Exception | LinkageError e) {
                        App.post(new ErrorCallbackTask(callback, e, 0));
                    }
                } finally {
                    // Runs after success and failure alike, so a failed login never leaves the
                    // operation lock held.
                    AuthManager.clearOperationLock();
                }
                break;

            case 1:
                PlayCallback playCallback = (PlayCallback) this.third;
                StreamSource streamSource = (StreamSource) this.first;
                StreamSource previous = (StreamSource) this.second;
                // Identity comparison, not equals: the change is delivered only when previous is
                // the very same object as the source.
                if (previous == streamSource) {
                    ChannelController controller = playCallback.repository;
                    if (controller.isCurrent(this.sessionId)) {
                        controller.sourceListener.onSourceChanged(streamSource);
                    }
                }
                break;

            default:
                long sessionId2 = this.sessionId;
                SessionState state = (SessionState) this.first;
                SessionMetadata row = (SessionMetadata) this.second;
                String authorization = (String) this.third;
                try {
                    // The session is checked before and after registerPeer; any exception from the
                    // three calls is swallowed, so this kind never reports back.
                    SessionManager.checkSession(sessionId2, state);
                    BrokerProtocol.registerPeer(row, authorization, state);
                    SessionManager.checkSession(sessionId2, state);
                } catch (Exception | LinkageError e) {
                    // failures are ignored
                }
                break;
        }
    }

    public BackgroundTask2(PlayCallback playCallback, StreamSource streamSource, StreamSource previous, long sessionId) {
        this.kind = 1;
        this.third = playCallback;
        this.first = streamSource;
        this.second = previous;
        this.sessionId = sessionId;
    }

    public BackgroundTask2(String account, String password, long sessionId, ResultCallback callback) {
        this.kind = 0;
        this.third = account;
        this.first = password;
        this.sessionId = sessionId;
        this.second = callback;
    }
}
