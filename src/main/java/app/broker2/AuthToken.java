package app.broker2;

/**
 * A verified channel snapshot from /v1/bootstrap: the snapshot JSON text, its id, catalogue
 * binding and digest, the expiry in epoch seconds and the device uuid it was fetched for.
 */
public final class AuthToken {
    public final String snapshot;
    public final String snapshotId;
    public final String catalogBinding;
    public final String catalogSha256;
    public final long expiresAt;
    public final String deviceUuid;

    public AuthToken(String snapshot, String snapshotId, String catalogBinding, String catalogSha256, long expiresAt, String deviceUuid) {
        this.snapshot = snapshot;
        this.snapshotId = snapshotId;
        this.catalogBinding = catalogBinding;
        this.catalogSha256 = catalogSha256;
        this.expiresAt = expiresAt;
        this.deviceUuid = deviceUuid;
    }

    public boolean isExpired() {
        return this.expiresAt <= System.currentTimeMillis() / 1000L;
    }
}
