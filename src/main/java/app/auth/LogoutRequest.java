package app.auth;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * A logout (device unbind) request. It is persisted in auth_pending_logout before the server is
 * called, so an interrupted logout resumes at the next start. sessionId is the session id the
 * request reserved and is not stored.
 */
public final class LogoutRequest {
    public final long sessionId;
    public final String token;
    public final String deviceUuid;
    public final String deviceSession;
    public final String authority;
    public final String logoutId;
    public final int userId;
    // 0 idle, 1 submitted, 2 cancelled.
    public final AtomicInteger state = new AtomicInteger();

    public LogoutRequest(long sessionId, String token, String deviceUuid, String deviceSession, String authority, String logoutId, int userId) {
        this.sessionId = sessionId;
        this.token = token;
        this.deviceUuid = deviceUuid;
        this.deviceSession = deviceSession;
        this.authority = authority;
        this.logoutId = logoutId;
        this.userId = userId;
    }

    /**
     * Returns null unless json holds a complete request.
     */
    public static LogoutRequest restore(long sessionId, String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject object = new JSONObject(json);
            LogoutRequest request = new LogoutRequest(sessionId, object.optString("token"), object.optString("device_uuid"), object.optString("device_session"),
                    object.optString("authority"), object.optString("logout_id"), object.optInt("user_id"));
            if (request.token.isEmpty() || request.deviceUuid.isEmpty() || request.deviceSession.isEmpty() || request.authority.isEmpty() ||
                    !request.logoutId.matches("[0-9a-f]{32}") || request.userId <= 0) return null;
            return request;
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", this.token);
            object.put("device_uuid", this.deviceUuid);
            object.put("device_session", this.deviceSession);
            object.put("authority", this.authority);
            object.put("logout_id", this.logoutId);
            object.put("user_id", this.userId);
        } catch (Exception ignored) {
        }
        return object.toString();
    }

    public boolean isSession(long id) {
        return this.sessionId == id;
    }

    public boolean markSubmitted() {
        return this.state.compareAndSet(0, 1);
    }

    public void reset() {
        this.state.compareAndSet(1, 0);
    }

    // A cancelled request is never submitted.
    public void cancel() {
        this.state.set(2);
    }
}
