package app.live;

/**
 * The live user id the auth server issued, and when it expires (ms; 0 when unknown).
 */
public final class LiveUid {
    public final String uid;
    public final long expiresAt;

    public LiveUid(String uid, long expiresAt) {
        this.uid = uid == null ? "" : uid;
        this.expiresAt = expiresAt;
    }
}
