/*
 * Immutable view of a membership payment order, parsed from a server JSON reply. parse unwraps the
 * data object, steps into an "order" object when present, and maps the text states to ints,
 * keeping defaults when parsing throws. The constructor turns null strings into empty ones and
 * clamps the poll interval. isFinished reports whether payment or fulfillment has reached one of a
 * fixed set of states.
 */
package app.auth;

import org.json.JSONObject;

import app.player.AccessReasonParser;

public final class MembershipOrder {
    public final String clientRequestId;
    public final long expiresAt;
    public final int fulfillmentState;
    public final String orderNo;
    public final String planCode;
    public final int planVersion;
    public final int pollAfterSeconds;
    public final int paymentState;
    public final String qrPayload;

    public MembershipOrder(String orderNo, int paymentState, int fulfillmentState, String qrPayload, long expiresAt, int pollAfterSeconds, String planCode, int planVersion, String clientRequestId) {
        this.orderNo = orderNo == null ? "" : orderNo;
        this.paymentState = paymentState;
        this.fulfillmentState = fulfillmentState;
        this.qrPayload = qrPayload == null ? "" : qrPayload;
        this.expiresAt = expiresAt;
        // The poll interval is clamped to 2..30, so 0 becomes 2, 45 becomes 30 and 3 stays 3.
        this.pollAfterSeconds = Math.max(2, Math.min(30, pollAfterSeconds));
        this.planCode = planCode == null ? "" : planCode;
        this.planVersion = planVersion;
        this.clientRequestId = clientRequestId == null ? "" : clientRequestId;
    }

    public static MembershipOrder parse(JSONObject root) {
        JSONObject data = AuthManager.unwrapData(root);
        JSONObject orderJson = data.optJSONObject("order");
        if (orderJson != null) {
            data = orderJson;
        }
        String paymentText = data.optString("payment_state");
        // 7 is the payment state kept when the parser throws; 6 plays the same role for
        // fulfillment below.
        int paymentState = 7;
        try {
            paymentState = AccessReasonParser.parsePaymentState(paymentText);
        } catch (Exception unused) {
        }
        String fulfillmentText = data.optString("fulfillment_state");
        int fulfillmentState = 6;
        try {
            fulfillmentState = AccessReasonParser.parseFulfillmentState(fulfillmentText);
        } catch (Exception unused2) {
        }
        // A missing poll_after_seconds defaults to 3. Other missing numbers read as 0 and missing
        // strings as empty.
        return new MembershipOrder(data.optString("order_no"), paymentState, fulfillmentState, data.optString("qr_payload"), data.optLong("expires_at"), data.optInt("poll_after_seconds", 3), data.optString("plan_code"), data.optInt("plan_version"), data.optString("client_request_id"));
    }

    public boolean isFinished() {
        // The fallback values, payment 7 and fulfillment 6, are not in these sets, so an unparsed
        // order does not count as finished.
        return paymentState == 3 || paymentState == 4 || paymentState == 6 || fulfillmentState == 4 || fulfillmentState == 5;
    }
}
