package app.auth;

/**
 * Snapshot of the bound member, taken under AuthManager.lock by buildSnapshot. Work that carries
 * it is dropped once isSnapshotCurrent no longer holds.
 */
public final class Account {
    public final long sessionId;
    public final long stateVersion;
    public final int userId;
    public final String authority;
    public final String token;
    public final String deviceUuid;
    public final String deviceSession;
    public final String identityHash;

    public Account(long sessionId, long stateVersion, int userId, String authority, String token, String deviceUuid, String deviceSession, String identityHash) {
        this.sessionId = sessionId;
        this.stateVersion = stateVersion;
        this.userId = userId;
        this.authority = authority;
        this.token = token;
        this.deviceUuid = deviceUuid;
        this.deviceSession = deviceSession;
        this.identityHash = identityHash;
    }
}
