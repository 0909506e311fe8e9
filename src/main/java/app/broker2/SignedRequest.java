package app.broker2;

import okhttp3.Headers;
import okhttp3.RequestBody;

import app.core.StateHolder;

/**
 * Immutable carrier for a request that has already been signed. nonce and bodySha256 are read from
 * the headers, not passed in.
 */
public final class SignedRequest {

    public final String sessionId;
    public final String lease;
    public final String nonce;
    public final String bodySha256;
    public final Headers headers;
    public final RequestBody body;
    public final StateHolder auth;
    public final boolean chunked;
    public final String sessionTag;
    public final String clientTag;
    public final String deviceTag;

    public SignedRequest(
            String sessionId,
            String lease,
            Headers headers,
            RequestBody body,
            StateHolder auth,
            boolean chunked,
            String sessionTag,
            String clientTag,
            String deviceTag
    ) {
        this.sessionId = sessionId;
        this.lease = lease;
        // okhttp returns null for a missing header, so nonce and bodySha256 may be null. headers
        // itself must not be null.
        this.nonce = headers.get("X-VSTC-Nonce");
        this.bodySha256 = headers.get("X-VSTC-Body-SHA256");
        this.headers = headers;
        this.body = body;
        this.auth = auth;
        this.chunked = chunked;
        this.sessionTag = sessionTag;
        this.clientTag = clientTag;
        this.deviceTag = deviceTag;
    }
}
