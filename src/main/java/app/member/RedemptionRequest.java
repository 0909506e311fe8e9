/*
 * Holds one redemption record in immutable fields, which encode and parse turn into and from JSON
 * under the same keys. refreshed is the only way to reach the confirmed state, and it builds a new
 * copy. Each text field is turned from null into an empty string, so matches and isFinished
 * compare without null checks.
 */
package app.member;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * A card redemption in progress, persisted in auth_pending_membership_redemption: its owner, the
 * SHA-256 of the card code, the client request id and the state ("PENDING", then "CONFIRMED").
 */
public final class RedemptionRequest {
    public final int userId;
    public final String authority;
    public final String identityHash;
    public final String codeHash;
    public final String requestId;
    public final String state;

    public RedemptionRequest(int userId, String authority, String identityHash, String codeHash, String requestId, String state) {
        this.userId = userId;
        this.authority = authority == null ? "" : authority;
        this.identityHash = identityHash == null ? "" : identityHash;
        this.codeHash = codeHash == null ? "" : codeHash;
        this.requestId = requestId == null ? "" : requestId;
        this.state = state == null ? "" : state;
    }

    /**
     * Missing keys fall back through optInt and optString to 0 and an empty string.
     */
    public static RedemptionRequest parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new RedemptionRequest(object.optInt("user_id"), object.optString("authority"), object.optString("identity_hash"),
                    object.optString("code_hash"), object.optString("client_request_id"), object.optString("state"));
        } catch (Exception e) {
            // Unparsable JSON yields an all-empty record with userId 0, which matches rejects.
            return new RedemptionRequest(0, "", "", "", "", "");
        }
    }

    public static String hashOf(String code) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder(digest.length * 2);
            // Masking with 255 keeps each byte in 0 to 255, written as two lowercase hex digits.
            // The 32-byte digest therefore gives 64 characters. A null code is hashed as an empty
            // string.
            for (byte value : digest) result.append(String.format("%02x", value & 255));
            return result.toString();
        } catch (Exception e) {
            // If the digest cannot be computed, the hash is empty.
            return "";
        }
    }

    public boolean matches(int userId, String authority, String identityHash) {
        // All three fields must be set and equal. A zero or negative stored userId, or an empty
        // authority or identityHash, does not match, even against equally empty arguments.
        return this.userId > 0 && this.userId == userId && !this.authority.isEmpty() && this.authority.equals(authority) &&
                !this.identityHash.isEmpty() && this.identityHash.equals(identityHash);
    }

    public boolean isFinished() {
        return "CONFIRMED".equals(this.state);
    }

    public RedemptionRequest refreshed() {
        // Only the state changes; every other field is copied as it is.
        return new RedemptionRequest(this.userId, this.authority, this.identityHash, this.codeHash, this.requestId, "CONFIRMED");
    }

    public String encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", this.userId);
            object.put("authority", this.authority);
            object.put("identity_hash", this.identityHash);
            object.put("code_hash", this.codeHash);
            object.put("client_request_id", this.requestId);
            object.put("state", this.state);
        } catch (Exception ignored) {
        }
        return object.toString();
    }
}
