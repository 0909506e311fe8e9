/*
 * Immutable bundle of everything needed to send one signed HTTP request: target URL and path,
 * OkHttp headers and body, an auth holder, device, lease and native identifiers, and a flag to
 * skip the session check. SessionManager.confirmStop hands one to BrokerProtocol.sendRequest.
 */
package app.broker2;

import okhttp3.Headers;
import okhttp3.RequestBody;

import app.core.StateHolder;

public final class SignedRequest {

    public final String url;
    public final String path;
    public final String nonce;
    public final String bodySha256;
    public final Headers headers;
    public final RequestBody body;
    public final StateHolder auth;
    public final boolean skipSessionCheck;
    public final String deviceUuid;
    public final String leaseId;
    public final String nativeId;

    public SignedRequest(
            String url,
            String path,
            Headers headers,
            RequestBody body,
            StateHolder auth,
            boolean skipSessionCheck,
            String deviceUuid,
            String leaseId,
            String nativeId
    ) {
        this.url = url;
        this.path = path;
        // Nonce and body hash are read from the headers once, at construction; OkHttp returns null
        // for an absent header, and headers itself must not be null.
        this.nonce = headers.get("X-VSTC-Nonce");
        this.bodySha256 = headers.get("X-VSTC-Body-SHA256");
        this.headers = headers;
        this.body = body;
        this.auth = auth;
        this.skipSessionCheck = skipSessionCheck;
        this.deviceUuid = deviceUuid;
        this.leaseId = leaseId;
        this.nativeId = nativeId;
    }
}
