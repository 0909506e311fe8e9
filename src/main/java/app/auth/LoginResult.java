package app.auth;

/**
 * A login, registration or password answer: the member token, the user, the live uid when the
 * answer was authenticated, and the base URL that answered.
 */
public final class LoginResult {
    public final String token;
    public final RequestOptions user;
    public final boolean hasLiveUid;
    public final String liveUid;
    public final long liveUidExpiresAt;
    public final String authority;

    public LoginResult(String token, RequestOptions user, boolean hasLiveUid, String liveUid, long liveUidExpiresAt, String authority) {
        this.token = token;
        this.user = user;
        this.hasLiveUid = hasLiveUid;
        this.liveUid = liveUid;
        this.liveUidExpiresAt = liveUidExpiresAt;
        this.authority = authority;
    }

    public RequestOptions getUser() {
        // A null user yields a fresh RequestOptions.
        return this.user == null ? new RequestOptions() : this.user;
    }
}
