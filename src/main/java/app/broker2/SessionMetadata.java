/*
 * Immutable, validated description of one broker session parsed from JSON. It keeps the raw text
 * alongside the extracted ids, optional worker material hashes and an expiry in epoch seconds.
 * parse checks every field and reports any problem as IllegalArgumentException, including
 * malformed JSON, so an instance it returns meets every check below.
 */
package app.broker2;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionMetadata {
    public final String nativeId;
    public final String leaseId;
    public final String snapshotId;
    public final String rawJson;
    public final String peerGeneration;
    public final String startupSha256;
    public final String brkSha256;
    public final long materialSeq;
    public final long expiresAt;

    public SessionMetadata(
            String nativeId,
            String leaseId,
            String snapshotId,
            String rawJson,
            String peerGeneration,
            String startupSha256,
            String brkSha256,
            long materialSeq,
            long expiresAt
    ) {
        this.nativeId = nativeId;
        this.leaseId = leaseId;
        this.snapshotId = snapshotId;
        this.rawJson = rawJson;
        this.peerGeneration = peerGeneration;
        this.startupSha256 = startupSha256;
        this.brkSha256 = brkSha256;
        this.materialSeq = materialSeq;
        this.expiresAt = expiresAt;
    }

    public static SessionMetadata parse(String raw) {
        try {
            JSONObject json = new JSONObject(raw);
            int version = json.optInt("schema_version");
            String id = json.optString("native_id");
            String lease = json.optString("lease_id");
            String snapshot = json.optString("snapshot_id");
            String url = json.optString("tvbus_url");
            String generation = json.optString("peer_generation");
            boolean hasStartupSha256 = json.has("startup_sha256");
            boolean hasBrkSha256 = json.has("brk_sha256");
            boolean hasMaterialSeq = json.has("material_seq");
            // The three material fields are all-or-nothing: if any one is present, all three are
            // required, with the hashes as JSON strings and material_seq as an integral value, so
            // a quoted or fractional number fails.
            boolean hasMaterial = hasStartupSha256 || hasBrkSha256 || hasMaterialSeq;
            if (hasMaterial && (!hasStartupSha256 || !hasBrkSha256 || !hasMaterialSeq
                    || !(json.opt("startup_sha256") instanceof String)
                    || !(json.opt("brk_sha256") instanceof String)
                    || !isIntegral(json.opt("material_seq")))) {
                throw new IllegalArgumentException("HSJC Worker 材料元数据不完整");
            }
            // Without material, the hashes are empty and the sequence is 0, which isUsable reports
            // as false.
            String startupSha256 = hasMaterial ? (String) json.opt("startup_sha256") : "";
            String brkSha256 = hasMaterial ? (String) json.opt("brk_sha256") : "";
            long materialSeq = hasMaterial ? ((Number) json.opt("material_seq")).longValue() : 0L;
            long expiresAt = json.optLong("expires_at");
            // native_id must be 1 to 10 decimal digits with no leading zero; optString gives an
            // empty string for a missing key, which fails this pattern.
            if ((version != 1 && version != 2) || id == null || !id.matches("[1-9][0-9]{0,9}")) {
                throw new IllegalArgumentException("HSJC 启动会话元数据无效");
            }
            long parsedId;
            try {
                parsedId = Long.parseLong(id);
            } catch (NumberFormatException ignored) {
                throw new IllegalArgumentException("HSJC 启动会话元数据无效");
            }
            // The id must fit in 32 unsigned bits: 4294967295 passes, while 4294967296 matches the
            // pattern but fails here. tvbus_url is checked but not stored, and peer_generation may
            // be empty or 64 lowercase hex digits.
            if (parsedId > 0xffffffffL
                    || lease.isEmpty()
                    || lease.length() > 256
                    || snapshot.isEmpty()
                    || snapshot.length() > 256
                    || !url.startsWith("tvbus://")
                    || (!generation.isEmpty() && !generation.matches("[0-9a-f]{64}"))
                    || (hasMaterial && (!startupSha256.matches("[0-9a-f]{64}")
                    || !brkSha256.matches("[0-9a-f]{64}")
                    || materialSeq <= 0))
                    || expiresAt <= 0) {
                throw new IllegalArgumentException("HSJC 启动会话元数据无效");
            }
            return new SessionMetadata(
                    id, lease, snapshot, raw, generation, startupSha256, brkSha256, materialSeq, expiresAt
            );
        } catch (JSONException e) {
            throw new IllegalArgumentException("HSJC 启动会话格式无效", e);
        }
    }

    /**
     * Only boxed integer types count; Double or BigDecimal values are rejected.
     */
    public static boolean isIntegral(Object value) {
        return value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long;
    }

    /**
     * expiresAt is in epoch seconds; a value equal to the current second already counts as
     * expired.
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis() / 1000;
        return expiresAt <= now;
    }

    public boolean isUsable() {
        return materialSeq > 0 && !startupSha256.isEmpty() && !brkSha256.isEmpty();
    }

}
