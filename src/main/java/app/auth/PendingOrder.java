/*
 * Holds one membership order's owner, plan and identifiers as an immutable value and round-trips
 * it through JSON. The constructor turns each null string into an empty one, so matches and encode
 * never see null. withOrderNo returns a copy with the order number filled in, and leaves the
 * original unchanged. matches requires a positive user id and a non-empty authority and identity
 * hash, each equal to the given ones.
 */
package app.auth;

import org.json.JSONObject;

/**
 * A membership order in progress, persisted in auth_pending_membership_order: its owner (user id,
 * authority and identity hash), the plan, the client request id and, once created, the order
 * number. parse never returns null; an unreadable value gives an empty order that matches no one.
 */
public final class PendingOrder {
    public final int userId;
    public final String authority;
    public final String identityHash;
    public final String planCode;
    public final int planVersion;
    public final String requestId;
    public final String orderNo;

    public PendingOrder(int userId, String authority, String identityHash, String planCode, int planVersion, String requestId, String orderNo) {
        this.userId = userId;
        this.authority = authority == null ? "" : authority;
        this.identityHash = identityHash == null ? "" : identityHash;
        this.planCode = planCode == null ? "" : planCode;
        this.planVersion = planVersion;
        this.requestId = requestId == null ? "" : requestId;
        this.orderNo = orderNo == null ? "" : orderNo;
    }

    public static PendingOrder parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys read as 0 or as empty strings, so a record that has only some fields
            // parses into a partial order instead of failing.
            return new PendingOrder(object.optInt("user_id"), object.optString("authority"), object.optString("identity_hash"), object.optString("plan_code"),
                    object.optInt("plan_version"), object.optString("client_request_id"), object.optString("order_no"));
        } catch (Exception e) {
            // Reached when the text is not a JSON object; the zero id makes matches false for
            // every caller.
            return new PendingOrder(0, "", "", "", 0, "", "");
        }
    }

    public boolean matches(int userId, String authority, String identityHash) {
        return this.userId > 0 && this.userId == userId && !this.authority.isEmpty() && this.authority.equals(authority) &&
                !this.identityHash.isEmpty() && this.identityHash.equals(identityHash);
    }

    public PendingOrder withOrderNo(String orderNo) {
        // The owner, plan and request id are carried over unchanged.
        return new PendingOrder(this.userId, this.authority, this.identityHash, this.planCode, this.planVersion, this.requestId, orderNo);
    }

    public String encode() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", this.userId);
            object.put("authority", this.authority);
            object.put("identity_hash", this.identityHash);
            object.put("plan_code", this.planCode);
            object.put("plan_version", this.planVersion);
            // Stored under client_request_id, the same key that parse reads back.
            object.put("client_request_id", this.requestId);
            object.put("order_no", this.orderNo);
        } catch (Exception ignored) {
        }
        return object.toString();
    }
}
