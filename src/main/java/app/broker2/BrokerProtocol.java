/*
 * Builds, signs and sends JSON POST requests to a channel broker service over OkHttp, then
 * verifies the signed responses before returning their data. bootstrap fetches and checks a
 * channel snapshot and yields an AuthToken. startChannel uses that token to start or switch a
 * channel and returns the JSON text that buildStartupPayload assembles, while registerPeer and
 * createReleaseTask report or release a peer lease described by SessionMetadata. Each request goes
 * through buildRequest, which checks under AuthManager.lock that the device session is still the
 * live one and snapshots it. sendRequest then rechecks that snapshot, maps HTTP statuses and
 * transport failures to exception types, and verifies the body with parseSignedResponse. Checked
 * exceptions leave the undeclared methods unchanged through sneakyThrow.
 */
package app.broker2;

import app.auth.AuthManager;
import app.auth.CapabilityCache;
import app.auth.HttpClients;
import app.auth.SequenceGuard;
import app.auth.SessionState;
import app.core.StateHolder;
import app.settings.AppSettings;
import app.live.callback.HistoryHelper;

import android.os.Build;
import android.util.Base64;

import com.tornerix.android.tv.auth.NativeAuth;
import com.tornerix.android.tv.vstc.NativeVstc;

import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares only static members; callers use it as a namespace and do not need an instance.
 */
public abstract class BrokerProtocol {

    /**
     * Content type of every request body created in buildRequest.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * buildRequest attaches the capability header only when the endpoint equals one of these
     * paths; any other endpoint string is still signed and sent, but without that header.
     */
    public static final String[] ENDPOINT_PATHS = new String[]{
            "/v1/bootstrap",
            "/v1/channel/start",
            "/v1/channel/switch",
            "/v1/new_peer",
            "/v1/peer_status",
            "/v1/del_peer"
    };
    /**
     * Whitelist used by parseStatistics. Each value is kept only if optLong reads it as a
     * non-negative long, so missing, non-numeric and negative values are dropped and fractional
     * numbers are truncated.
     */
    public static final String[] STATISTIC_KEYS = new String[]{
            "active_peers",
            "ready_peers",
            "connecting_peers",
            "candidate_peers",
            "download_rate",
            "upload_rate",
            "download_total",
            "upload_total",
            "buffer_percent",
            "lifetime_seconds",
            "blocks_requested",
            "blocks_completed",
            "blocks_retried",
            "blocks_unavailable",
            "listener_port",
            "external_port",
            "internal_port",
            "link_type"
    };
    /**
     * Each pair is {alternative name, canonical name}. parseStatistics stores an alternative's
     * value under the canonical name only when the canonical key produced no value, so a source
     * holding both bytes_uploaded 500 and upload_total 300 yields upload_total 300.
     */
    public static final String[][] STATISTIC_ALIASES = new String[][]{
            {"active_peer_count", "active_peers"},
            {"ready_peer_count", "ready_peers"},
            {"connecting_peer_count", "connecting_peers"},
            {"candidate_count", "candidate_peers"},
            {"upload_rate_bps", "upload_rate"},
            {"bytes_uploaded", "upload_total"},
            {"block_unavailable_events", "blocks_unavailable"}
    };
    /**
     * Copied by parseStatistics as strings, only when their length is 1 to 128 characters.
     */
    public static final String[] ADDRESS_KEYS = new String[]{"internal_ip", "external_ip"};

    /**
     * 用 statisticsJson 解析出白名单内的统计字段（parseStatistics），再逐字段合并进 target。
     */
    public static void mergeStatistics(JSONObject target, String statisticsJson) throws JSONException {
        JSONObject stats = parseStatistics(statisticsJson);
        JSONArray names = stats.names();
        // names() is null for an empty object, so an empty, oversized or unparseable statistics
        // string leaves target unchanged.
        if (names == null) return;
        for (int i = 0; i < names.length(); i++) {
            String key = names.optString(i);
            // Keys overwrite same-named fields in target. None of the whitelisted, alias or
            // address keys, nor playback_ready, collides with the device-info or lease fields
            // built in this class.
            if (!key.isEmpty()) target.put(key, stats.opt(key));
        }
    }

    /**
     * Fetches the channel snapshot and accepts it only after its digest, schema, id, optional
     * catalogue binding, expiry and channel list all check out. The AuthToken keeps the decoded
     * snapshot text, the catalogue digest used later by startChannel, and the installation id at
     * this moment.
     */
    public static AuthToken bootstrap(SessionState state) throws ProtocolException2, JSONException {
        JSONObject object = createDeviceInfo();
        // Advertises content binding; the response may still omit it, and the check below handles
        // both cases.
        object.put("catalog_binding", "content-sha256-v1");
        // skipSessionCheck is false, so sendRequest rechecks the session snapshot taken here
        // before any network call.
        SignedRequest request = buildRequest("/v1/bootstrap", object, state, false);
        JSONObject response = sendRequest(request);
        // An allow of false raises SessionException with the server's text before any snapshot
        // field is read.
        checkAllowed(response);
        // The snapshot is URL-safe base64 capped at 4 MiB. An empty result is rejected as an
        // invalid size.
        byte[] payload = decodeBase64Limited(
                4194304,
                requireString(response, "snapshot_b64"),
                "频道快照");
        // 未绑定目录时，目录摘要沿用快照摘要。
        String catalogSha256 = HexUtils.sha256Hex(payload);
        // The digest is compared with the response's own snapshot_sha256 before the bytes are
        // parsed, so only bytes that match the declared digest reach the JSON parser.
        if (!constantTimeEquals(catalogSha256, requireString(response, "snapshot_sha256"))) {
            throw new SecurityException("频道快照摘要不匹配");
        }
        JSONObject snapshot = parseJson("频道快照格式无效", payload);
        // Only schema 1 is accepted, and source is compared without regard to case.
        if (snapshot.optInt("schema_version") != 1
                || !"vstc".equalsIgnoreCase(snapshot.optString("source"))) {
            throw new SecurityException("频道快照版本或来源无效");
        }
        String snapshotId = requireString(snapshot, "snapshot_id");
        // The id inside the signed snapshot must equal the id in the outer response, which keeps a
        // response from pairing one snapshot's bytes with another snapshot's id.
        if (!snapshotId.equals(requireString(response, "snapshot_id"))) {
            throw new SecurityException("频道快照 ID 不匹配");
        }
        String responseBinding = response.optString("catalog_binding");
        String snapshotBinding = snapshot.optString("catalog_binding");
        String catalogBinding = "";
        // Binding mode applies if either side names a binding. Then both must say
        // content-sha256-v1, and the response and snapshot catalogue digests must agree and be 64
        // lowercase hex characters. A response that names the binding while the snapshot leaves it
        // empty is rejected. With neither binding present, catalogBinding stays empty and the
        // catalogue digest stays the snapshot digest.
        if (!responseBinding.isEmpty() || !snapshotBinding.isEmpty()) {
            catalogSha256 = requireString(response, "catalog_snapshot_sha256");
            if (!"content-sha256-v1".equals(responseBinding)
                    || !"content-sha256-v1".equals(snapshotBinding)
                    || !catalogSha256.equals(requireString(snapshot, "catalog_snapshot_sha256"))
                    || !catalogSha256.matches("[0-9a-f]{64}")) {
                throw new SecurityException("频道目录内容绑定无效");
            }
            catalogBinding = "content-sha256-v1";
        }
        long expiresAt = snapshot.optLong("expires_at");
        // The current time is passed in seconds, so expires_at is read as epoch seconds.
        if (!AppSettings.validateExpiry(expiresAt, System.currentTimeMillis() / 1000L, 86400L, 300L)) {
            throw new SecurityException("Broker 授权有效期无效");
        }
        JSONArray channels = snapshot.optJSONArray("channels");
        // A missing or zero-length channels array rejects the whole snapshot.
        if (channels == null || channels.length() == 0) {
            throw new SecurityException("频道快照为空");
        }
        return new AuthToken(new String(payload, StandardCharsets.UTF_8), snapshotId, catalogBinding, catalogSha256, expiresAt, AuthManager.getInstallationId());
    }

    /**
     * An interrupted thread, an HTTP protocol error or a TLS handshake, peer or protocol failure
     * becomes ProtocolException2. Every other IOException becomes StreamException, the only kind
     * startChannel retries. isInterrupted reads the flag without clearing it.
     */
    public static IOException toBrokerException(IOException exception) {
        return Thread.currentThread().isInterrupted()
                || exception instanceof ProtocolException
                || exception instanceof SSLHandshakeException
                || exception instanceof SSLPeerUnverifiedException
                || exception instanceof SSLProtocolException
                ? new ProtocolException2("Broker 传输校验失败", exception)
                : new StreamException("Broker 网络暂时不可用", exception);
    }

    /**
     * Base body of every request in this class: bootstrap, lease objects and channel start or
     * switch all start from this object and add their own fields.
     */
    public static JSONObject createDeviceInfo() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("device_uuid", AuthManager.getInstallationId());
        object.put("schema_version", 2);
        JSONObject capabilities = new JSONObject();
        JSONArray abis = new JSONArray();
        // Only the two ARM ABIs are reported, in the order the device lists them. On a device with
        // neither, abis is an empty array.
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("arm64-v8a".equals(abi) || "armeabi-v7a".equals(abi)) {
                abis.put(abi);
            }
        }
        JSONArray peerBlobFormats = new JSONArray();
        peerBlobFormats.put("brk-zlib-des-v1");
        capabilities.put("abis", abis);
        capabilities.put("snapshot_schema", 1);
        capabilities.put("worker_api", 2);
        capabilities.put("peer_blob_formats", peerBlobFormats);
        capabilities.put("requested_peer_count", 5);
        capabilities.put("app_version", "2.02");
        capabilities.put("version_code", 202);
        capabilities.put("package_name", "com.LittleAppleTVBox.tv");
        capabilities.put("client_mode", "leanback");
        capabilities.put("native_library", "hsjtv");
        capabilities.put("native_lease_renewal_v1", true);
        // native_version is read only when the native library reports itself available. A
        // LinkageError from an unresolved native method just leaves the field out.
        if (NativeVstc.isAvailable()) {
            try {
                capabilities.put("native_version", NativeVstc.nativeVersion());
            } catch (LinkageError ignored) {
                // native_version 为可选字段，取不到时不上报。
            }
        }
        object.put("capabilities", capabilities);
        return object;
    }

    /**
     * 常时间比较两个字符串。
     */
    public static boolean constantTimeEquals(String left, String right) {
        // Different lengths return at once, so only the length can affect timing. Otherwise the
        // loop ORs each XOR of character pairs and always runs the full length. For "ab" and "ac",
        // diff becomes 'b'^'c' = 1 and the result is false. A null argument throws
        // NullPointerException.
        if (left.length() != right.length()) return false;
        int diff = 0;
        for (int i = 0; i < left.length(); i++) {
            diff |= left.charAt(i) ^ right.charAt(i);
        }
        return diff == 0;
    }

    /**
     * Decodes with URL-safe, no-wrap, no-padding flags. Input that Base64.decode rejects becomes
     * "encoding invalid". A result of zero bytes or more than maximumLength becomes "size
     * invalid". The field text only labels the error.
     */
    public static byte[] decodeBase64Limited(int maximumLength, String value, String field)
            throws ProtocolException2 {
        try {
            byte[] result = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if (result.length == 0 || result.length > maximumLength) {
                throw new ProtocolException2(field + "大小无效", 0);
            }
            return result;
        } catch (IllegalArgumentException exception) {
            throw new ProtocolException2(field + "编码无效", exception);
        }
    }

    /**
     * Executes one signed Broker request and returns the verified response payload.
     */
    public static JSONObject sendRequest(SignedRequest request) {
        try {
            // Only createReleaseTask sets skipSessionCheck in this class, so release requests are
            // sent even after the session has moved on.
            if (!request.skipSessionCheck) {
                StateHolder state = request.auth;
                boolean current;
                // Under the same lock buildRequest used, the request is allowed only if no logout
                // is pending, the SequenceGuard captured at build time is still current, and the
                // stored token and device login strings equal the ones in settings now. A login
                // switch between building and sending aborts here.
                synchronized (AuthManager.lock) {
                    current = state != null
                            && AppSettings.getPendingLogout().isEmpty()
                            && AuthManager.isStateCurrent((SequenceGuard) state.primary)
                            && state.quaternary.equals(AppSettings.getToken())
                            && state.secondary.equals(AppSettings.getDeviceLogin());
                }
                if (!current) throw new SecurityException("Broker 认证会话已切换");
            }
            Response executed;
            try {
                Request.Builder builder = new Request.Builder().url(request.url).post(request.body);
                if (request.headers != null) builder.headers(request.headers);
                Call call = HttpClients.httpClient.newCall(builder.build());
                // Only channel start and switch get a 12 second overall call timeout; other
                // endpoints use the shared client's settings.
                if ("/v1/channel/start".equals(request.path)
                        || "/v1/channel/switch".equals(request.path)) {
                    // 起播/切台请求的整体超时设为 12 秒。
                    call.timeout().timeout(12L, TimeUnit.SECONDS);
                }
                executed = call.execute();
            } catch (IOException exception) {
                // Failures before any response exists are sorted into ProtocolException2 or
                // StreamException by toBrokerException.
                throw toBrokerException(exception);
            }
            // try-with-resources closes the response after the body has been read or an exception
            // has been thrown.
            try (Response response = executed) {
                int status = response.code();
                // 401, 403 and 410 mean the session is gone. 408, 425, 429 and any 5xx are
                // temporary (StreamException). Any other non-2xx except 409 is ProtocolException2.
                // For example, 404 gives ProtocolException2 and 503 gives StreamException.
                if (status == 401 || status == 403 || status == 410) throw new SessionException("Broker HTTP " + status);
                if (status == 408 || status == 425 || status == 429 || status >= 500 && status <= 599) {
                    throw new StreamException("Broker HTTP " + status);
                }
                // 409 is let through so its body can be inspected for a signed conflict reason.
                if (!response.isSuccessful() && status != 409) throw new ProtocolException2("Broker HTTP " + status, 0);
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException exception) {
                    // A truncated 409 body is treated as a session failure, not a transport one,
                    // because its conflict reason can't be checked.
                    if (status == 409) throw new SessionException("Broker HTTP 409 响应不完整", exception);
                    throw toBrokerException(exception);
                }
                // handleConflict throws on every path, so a 409 never reaches parseSignedResponse
                // below.
                if (status == 409) handleConflict(request, body);
                return parseSignedResponse(body);
            }
        } catch (Throwable throwable) {
            // Rethrows the original exception unchanged, including checked ones this signature
            // does not declare.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only boxed integer types count, so a parsed 2.5 or the string "2" is rejected where a whole
     * number is required.
     */
    public static boolean isIntegral(Object value) {
        return value instanceof Byte
                || value instanceof Short
                || value instanceof Integer
                || value instanceof Long;
    }

    /**
     * Registers the peer lease: the lease fields, merged statistics and a udp listener protocol
     * are sent to /v1/new_peer. The signed response must allow the call, echo the same native and
     * lease ids and report registered true.
     */
    public static void registerPeer(SessionMetadata metadata, String statistics, SessionState auth) {
        try {
            JSONObject object = buildLeaseObject(metadata);
            mergeStatistics(object, statistics);
            JSONArray listenerProtocols = new JSONArray();
            listenerProtocols.put("udp");
            object.put("listener_protocols", listenerProtocols);
            SignedRequest request = buildRequest("/v1/new_peer", object, auth, false);
            JSONObject response = sendRequest(request);
            verifyBinding(response, metadata);
            // A missing or false registered flag is a session failure. Its text is the server's
            // message, falling back to reason, then to a default.
            if (!response.optBoolean("registered")) {
                throw new SessionException(response.optString("message", response.optString("reason")).isEmpty() ? "Broker 拒绝授权" : response.optString("message", response.optString("reason")));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void verifyBinding(JSONObject response, SessionMetadata metadata) throws ProtocolException2 {
        // allow is checked first, so a refusal surfaces as SessionException rather than as an id
        // mismatch.
        checkAllowed(response);
        if (!metadata.nativeId.equals(requireString(response, "native_id"))
                || !metadata.leaseId.equals(requireString(response, "lease_id"))) {
            throw new SecurityException("Broker Worker 会话绑定不匹配");
        }
    }

    public static JSONObject parseJson(String message, byte[] payload) throws ProtocolException2 {
        try {
            // Bytes are read as UTF-8. Any parse failure is wrapped with the caller's message and
            // keeps the JSONException as its cause.
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (JSONException exception) {
            throw new ProtocolException2(message, exception);
        }
    }

    /**
     * Builds the release request but does not send it; it is handed back inside a HistoryHelper.
     * The release body is the lease object plus a sanitized stop reason.
     */
    public static HistoryHelper createReleaseTask(SessionMetadata metadata, String stopReason, SessionState state)
            throws JSONException {
        JSONObject object = buildLeaseObject(metadata);
        mergeStatistics(object, "");
        // stop_reason must be 1 to 32 lowercase letters or underscores. Anything else, such as
        // "User Stop", is sent as player_stop.
        object.put("stop_reason", !stopReason.matches("[a-z_]{1,32}") ? "player_stop" : stopReason);
        // skipSessionCheck is true, so sendRequest skips the session recheck. buildRequest still
        // checks the session now, while the request is built.
        return new HistoryHelper(20, buildRequest("/v1/del_peer", object, state, true), metadata, false);
    }

    public static String requireString(JSONObject object, String name) throws ProtocolException2 {
        // optString turns non-string values into text, so a numeric field such as 5 passes as "5".
        // Only absent or empty values are rejected.
        String value = object.optString(name);
        if (value == null || value.isEmpty()) throw new ProtocolException2("Broker 缺少 " + name, 0);
        return value;
    }

    public static JSONObject buildLeaseObject(SessionMetadata metadata) throws JSONException {
        // The lease id must be non-empty. nativeId is not checked here.
        if (metadata == null || metadata.leaseId.isEmpty()) {
            throw new IllegalArgumentException("HSJC 会话为空");
        }
        JSONObject object = createDeviceInfo();
        object.put("native_id", metadata.nativeId);
        object.put("lease_id", metadata.leaseId);
        return object;
    }

    /**
     * Asks the Broker to start a channel and parses the signed BRK startup material.
     */
    public static String startChannel(AuthToken auth, String nativeId, SessionMetadata currentSession, String statistics, SessionState state) {
        try {
            // The token must be unexpired and issued for the current installation id, or the
            // snapshot is treated as stale.
            if (auth.isExpired() || !auth.deviceUuid.equals(AuthManager.getInstallationId())) throw new SecurityException("频道快照已失效");
            // Accepts 1 to 10 digits with no leading zero.
            if (!nativeId.matches("[1-9][0-9]{0,9}")) throw new ProtocolException2("频道 ID 无效", 0);
            long numericNativeId;
            try {
                // Ten digits always fit in a long after the regex check, so the 0 fallback only
                // keeps the compiler satisfied.
                numericNativeId = Long.parseLong(nativeId);
            } catch (NumberFormatException exception) {
                numericNativeId = 0L;
            }
            // Caps the id at 4294967295: "4294967296" passes the regex but is rejected here.
            if (numericNativeId > 0xffffffffL) throw new ProtocolException2("频道 ID 无效", 0);
            JSONObject object = createDeviceInfo();
            object.put("native_id", nativeId);
            String snapshotId = auth.snapshotId;
            object.put("snapshot_id", snapshotId);
            if (!auth.catalogBinding.isEmpty()) {
                object.put("catalog_binding", auth.catalogBinding);
            }
            String expectedCatalogSha256 = auth.catalogSha256;
            object.put("catalog_snapshot_sha256", expectedCatalogSha256);
            object.put("requested_peer_count", 5);
            // A switch needs a current session whose native id is non-null and different and whose
            // lease id is non-empty. With current channel 100 and a non-empty lease, a request for
            // 200 is a switch, while a request for 100 goes to start.
            boolean switching = currentSession != null && currentSession.nativeId != null && !nativeId.equals(currentSession.nativeId)
                    && currentSession.leaseId != null && !currentSession.leaseId.isEmpty();
            String endpoint = switching ? "/v1/channel/switch" : "/v1/channel/start";
            if (switching) {
                object.put("current_lease_id", currentSession.leaseId);
                object.put("previous_native_id", currentSession.nativeId);
                // 切台时附带上一会话的统计快照；快照为空则不带该字段。
                JSONObject leaveStats = parseStatistics(statistics);
                if (leaveStats.length() > 0) {
                    object.put("previous_statistics", leaveStats);
                }
            }
            // Every part of the seed is fixed for a given request, so the same start or switch
            // attempt always produces the same operation_id, and the retry below reuses it.
            String operationSeed = endpoint
                    + "\n" + AuthManager.getInstallationId()
                    + "\n" + nativeId
                    + "\n" + snapshotId
                    + "\n" + expectedCatalogSha256
                    + "\n" + (switching ? currentSession.nativeId : "")
                    + "\n" + (switching ? currentSession.leaseId : "");
            // The id is "op_" followed by the first 32 characters of the seed's digest.
            String operationId = "op_" + HexUtils.sha256Hex(operationSeed.getBytes(StandardCharsets.UTF_8)).substring(0, 32);
            object.put("operation_id", operationId);
            JSONObject response;
            try {
                response = sendRequest(buildRequest(endpoint, object, state, false));
            } catch (Exception exception) {
                // 网络暂时不可用时以同一 operation_id 重试一次，会话异常及其他异常原样抛出。
                if (exception instanceof SessionException || !(exception instanceof StreamException)) throw exception;
                // buildRequest runs again, so the retry carries a new timestamp, nonce and
                // signature over the same body and operation_id.
                response = sendRequest(buildRequest(endpoint, object, state, false));
            }
            checkAllowed(response);
            String responseOperationId = requireString(response, "operation_id");
            // switched_from is required only for a switch; for a start it is neither read nor
            // compared.
            String switchedFrom = switching ? requireString(response, "switched_from") : "";
            String expectedSwitchSource = switching ? currentSession.nativeId : "";
            if (!operationId.equals(responseOperationId)) {
                throw new SecurityException("Broker 操作回放绑定不匹配");
            }
            // expectedSwitchSource is non-empty only when switching, so a start skips this
            // comparison.
            if (expectedSwitchSource != null && !expectedSwitchSource.isEmpty() && !expectedSwitchSource.equals(switchedFrom)) {
                throw new SecurityException("Broker 换台来源绑定不匹配");
            }
            // The response must echo the requested channel and the snapshot the token came from.
            if (!nativeId.equals(requireString(response, "native_id"))
                    || !snapshotId.equals(requireString(response, "snapshot_id"))) {
                throw new SecurityException("频道租约绑定不匹配");
            }
            String responseBinding = response.optString("catalog_binding");
            String responseSha256 = requireString(response, "catalog_snapshot_sha256");
            // A bound token needs the same binding name and catalogue digest in the response. An
            // unbound token needs no binding name and a digest equal to the snapshot digest stored
            // in the token by bootstrap.
            if (!auth.catalogBinding.isEmpty()) {
                if (!auth.catalogBinding.equals(responseBinding)
                        || !constantTimeEquals(expectedCatalogSha256, responseSha256)) {
                    throw new SecurityException("频道租约目录绑定不匹配");
                }
            } else if (!responseBinding.isEmpty() || !constantTimeEquals(expectedCatalogSha256, responseSha256)) {
                throw new SecurityException("频道租约目录绑定不匹配");
            }
            return buildStartupPayload(response, nativeId, snapshotId);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Verifies the startup material in a start or switch response and rebuilds it as a fresh JSON
     * object holding only checked fields. Any failed check throws SecurityException or
     * ProtocolException2, and nothing is returned.
     */
    public static String buildStartupPayload(JSONObject response, String nativeId, String snapshotId)
            throws ProtocolException2, JSONException {
        // Only schema 2 is accepted here, while parseSignedResponse also admits 1.
        if (response.optInt("schema_version") != 2) {
            throw new SecurityException("Broker BRK 协议版本无效");
        }
        long expiresAt = response.optLong("expires_at");
        if (!AppSettings.validateExpiry(expiresAt, System.currentTimeMillis() / 1000L, 86400L, 300L)) {
            throw new SecurityException("Broker 授权有效期无效");
        }
        String startupB64 = requireString(response, "startup_b64");
        String brkB64 = requireString(response, "brk_b64");
        // Both blobs are capped at 256 KiB, and each must decode to at least one byte.
        byte[] startupPayload = decodeBase64Limited(
                262144,
                startupB64,
                "启动参数");
        byte[] brkPayload = decodeBase64Limited(
                262144,
                brkB64,
                "BRK Peer 包");
        String startupSha256 = HexUtils.sha256Hex(startupPayload);
        String brkSha256 = HexUtils.sha256Hex(brkPayload);
        if (!constantTimeEquals(startupSha256, requireString(response, "startup_sha256"))
                || !constantTimeEquals(brkSha256, requireString(response, "brk_sha256"))) {
            throw new SecurityException("频道启动材料摘要不匹配");
        }
        // snapshot_sha256 is optional here, but if present it must equal the BRK blob digest.
        String snapshotSha256 = response.optString("snapshot_sha256");
        if (!snapshotSha256.isEmpty()
                && !constantTimeEquals(brkSha256, snapshotSha256)) {
            throw new SecurityException("BRK 兼容摘要不匹配");
        }
        // Must equal the single format advertised in createDeviceInfo.
        if (!"brk-zlib-des-v1".equals(requireString(response, "peer_blob_format"))) {
            throw new SecurityException("Peer 二进制格式不受支持");
        }
        String mediaType = response.optString("peer_blob_media_type");
        String contentEncoding = response.optString("peer_blob_content_encoding");
        // Media type and content encoding may be absent, but if present each must match its one
        // accepted value exactly.
        if (!(mediaType.isEmpty() || "application/vnd.brk".equals(mediaType)) || !(contentEncoding.isEmpty() || "deflate".equals(contentEncoding))) {
            throw new SecurityException("BRK 媒体元数据不受支持");
        }
        // The startup JSON must be schema 1 or 2, name this installation's device uuid, carry a
        // URL with the required scheme prefix and a device id, and give internal_ip exactly as
        // 0.0.0.0.
        JSONObject startup = parseJson("频道启动参数格式无效", startupPayload);
        int startupSchema = startup.optInt("schema_version");
        if (!(startupSchema == 1 || startupSchema == 2)
                || !AuthManager.getInstallationId().equals(requireString(startup, "device_uuid"))
                || !requireString(startup, "tvbus_url").startsWith("tvbus://")
                || requireString(startup, "device_id").isEmpty()
                || !"0.0.0.0".equals(requireString(startup, "internal_ip"))) {
            throw new SecurityException("频道启动参数绑定无效");
        }
        JSONObject identity = startup.optJSONObject("identity");
        JSONObject worker = startup.optJSONObject("worker");
        int workerApiVersion = worker == null ? 0 : worker.optInt("api_version");
        // user_id, peer_id and session_key must be 16 hex characters in either case, and
        // fingerprint 64 lowercase hex. The worker API must be 1 or 2 and required_abi exactly 1.
        if (identity == null
                || worker == null
                || !requireString(identity, "user_id").matches("[0-9a-fA-F]{16}")
                || !requireString(identity, "peer_id").matches("[0-9a-fA-F]{16}")
                || !requireString(identity, "session_key").matches("[0-9a-fA-F]{16}")
                || !requireString(identity, "fingerprint").matches("[0-9a-f]{64}")
                || !(workerApiVersion == 1
                || workerApiVersion == 2)
                || worker.optInt("required_abi") != 1) {
            throw new SecurityException("频道身份或 Worker ABI 无效");
        }
        long startupChannelId;
        try {
            startupChannelId = Long.parseLong(nativeId);
        } catch (NumberFormatException exception) {
            startupChannelId = 0L;
        }
        // channel_id is optional. If present, its value read as a long must print as nativeId:
        // with nativeId "100", channel_id 100 passes and 101 throws.
        if (!nativeId.equals(String.valueOf(startup.optLong("channel_id", startupChannelId)))
                && startup.has("channel_id")) {
            throw new SecurityException("启动频道绑定不匹配");
        }
        String startupTvbusUrl = requireString(startup, "tvbus_url");
        String responseTvbusUrl = response.optString("tvbus_url");
        // The response's tvbus_url is optional, but if present it must equal the startup one.
        if (!responseTvbusUrl.isEmpty() && !startupTvbusUrl.equals(responseTvbusUrl)) {
            throw new SecurityException("启动频道地址绑定不匹配");
        }
        String nativeLease = requireString(response, "native_lease");
        // The lease must start with the version line and be at most 8192 characters.
        if (!nativeLease.startsWith("vstc-lease-v1\n") || nativeLease.length() > 8192) {
            throw new SecurityException("Native 租约格式无效");
        }
        // The payload holds only verified values; the base64 strings are passed on as received,
        // after their digests were checked.
        JSONObject payload = new JSONObject();
        payload.put("schema_version", 2);
        payload.put("tvbus_url", startupTvbusUrl);
        payload.put("startup_b64", startupB64);
        payload.put("brk_b64", brkB64);
        payload.put("peer_blob_format", "brk-zlib-des-v1");
        payload.put("native_lease", nativeLease);
        payload.put("startup_sha256", startupSha256);
        payload.put("brk_sha256", brkSha256);
        payload.put("lease_id", requireString(response, "lease_id"));
        payload.put("native_id", nativeId);
        payload.put("snapshot_id", snapshotId);
        // A present material_seq must be a positive whole number. Without it, the two digests are
        // removed, so a payload lacking material_seq carries no digests.
        if (response.has("material_seq")) {
            Object materialSeq = response.opt("material_seq");
            if (!isIntegral(materialSeq) || ((Number) materialSeq).longValue() <= 0L) {
                throw new SecurityException("Worker 材料代次无效");
            }
            payload.put("material_seq", ((Number) materialSeq).longValue());
        } else {
            payload.remove("startup_sha256");
            payload.remove("brk_sha256");
        }
        String peerGeneration = response.optString("peer_generation");
        if (!peerGeneration.isEmpty()) {
            // A present peer_generation must be 64 lowercase hex characters; an absent one is
            // simply left out.
            if (!peerGeneration.matches("[0-9a-f]{64}")) {
                throw new SecurityException("Peer 代次格式无效");
            }
            payload.put("peer_generation", peerGeneration);
        }
        payload.put("expires_at", expiresAt);
        return payload.toString();
    }

    public static JSONObject parseStatistics(String statisticsJson) {
        JSONObject result = new JSONObject();
        // Empty input or input over 65536 characters yields an empty object without parsing.
        if (statisticsJson.isEmpty() || statisticsJson.length() > 65536) return result;
        try {
            JSONObject source = new JSONObject(statisticsJson);
            // Copy only whitelisted non-negative counters, bounded address strings and the ready flag.
            for (String key : STATISTIC_KEYS) {
                if (!source.has(key)) continue;
                long value = source.optLong(key, -1L);
                if (value >= 0L) result.put(key, value);
            }
            for (String[] alias : STATISTIC_ALIASES) {
                // An alias fills a canonical key only when the first loop left it unset.
                if (result.has(alias[1]) || !source.has(alias[0])) continue;
                long value = source.optLong(alias[0], -1L);
                if (value >= 0L) result.put(alias[1], value);
            }
            for (String key : ADDRESS_KEYS) {
                String value = source.optString(key);
                if (!value.isEmpty() && value.length() <= 128) result.put(key, value);
            }
            // optBoolean makes true or "true" true and anything else false; the flag is copied
            // only when the key exists.
            if (source.has("playback_ready")) result.put("playback_ready", source.optBoolean("playback_ready"));
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * Turns a body into a signed request. Under AuthManager.lock it checks that the session is
     * live and snapshots it, then outside the lock it builds headers, signs the request and
     * resolves the broker base URL from the session.
     */
    public static SignedRequest buildRequest(
            String endpoint,
            JSONObject object,
            SessionState state,
            boolean skipSessionCheck) {
        byte[] body = object.toString().getBytes(StandardCharsets.UTF_8);
        Headers.Builder headersBuilder = new Headers.Builder().set("Accept", "application/json");
        String access;
        SessionState copy;
        String capability;
        StateHolder holder;
        synchronized (AuthManager.lock) {
            // A pending logout refuses every new request.
            if (!AppSettings.getPendingLogout().isEmpty()) throw new SecurityException("设备解绑正在等待确认");
            String live = AppSettings.getDeviceLogin();
            // The caller's state must serialize to exactly the stored device login; any difference
            // means the device session changed.
            if (state == null || live.isEmpty() || !live.equals(state.toJson())) {
                throw new SecurityException("Broker 设备会话已切换");
            }
            // Captures the session id and state version so sendRequest can later tell, through
            // isStateCurrent, whether they moved on.
            SequenceGuard guard = new SequenceGuard(AuthManager.sessionId, AuthManager.stateVersion);
            access = AppSettings.getToken();
            copy = SessionState.parse(live);
            CapabilityCache cache = CapabilityCache.fromJson(com.github.catvod.utils.b_2.l("auth_vstc_capability", ""));
            long now = System.currentTimeMillis() / 1000L;
            // The cached capability is used only if non-empty and its version is above the current
            // epoch second: with version 1000 it is sent at second 999 but not at 1000.
            capability = !cache.capability.isEmpty() && now >= 0L && cache.version > now ? cache.capability : "";
            // The holder carries the guard, the parsed session copy, the access token and the live
            // login text that sendRequest compares again.
            holder = new StateHolder(guard, null, copy, access, 0);
            holder.secondary = live;
        }
        // Authorization is added only for a non-empty access token; the device token header
        // follows the same rule.
        if (!access.isEmpty()) {
            headersBuilder.set("Authorization", "Bearer " + access);
        }
        String deviceToken = copy.getToken();
        if (!deviceToken.isEmpty()) headersBuilder.set("X-Device-Token", deviceToken);
        for (String allowed : ENDPOINT_PATHS) {
            if (allowed.equals(endpoint)) {
                if (headersBuilder != null && capability != null && !capability.isEmpty()) {
                    headersBuilder.set("X-VSTC-Capability", capability);
                }
                break;
            }
        }
        Headers headers = headersBuilder.build();

        // The signature covers the method, endpoint path, timestamp in seconds, a 16-byte random
        // nonce in hex and the body digest. The host and the other headers are not part of its
        // input.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        byte[] nonceBytes = new byte[16];
        HexUtils.random.nextBytes(nonceBytes);
        String nonce = HexUtils.toHex(nonceBytes);
        String bodySha256 = HexUtils.sha256Hex(body);
        String signature = NativeAuth.signBrokerRequest("POST", endpoint, timestamp, nonce, bodySha256);
        // set replaces any same-named header, so these values win over anything set above.
        Headers signedHeaders = headers.newBuilder()
                .set("X-VSTC-Key-Version", NativeAuth.brokerKeyVersion())
                .set("X-VSTC-Timestamp", timestamp)
                .set("X-VSTC-Nonce", nonce)
                .set("X-VSTC-Body-SHA256", bodySha256)
                .set("X-VSTC-Signature", signature)
                .build();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
        SessionState session = (SessionState) holder.tertiary;
        // The session taken from the holder must be authenticated before any URL is resolved.
        if (!session.authenticated) {
            throw new SecurityException("Broker 设备会话未认证");
        }
        String configuredBrokerUrl = session.getConfig().vstcBrokerUrl;
        if (configuredBrokerUrl == null) {
            configuredBrokerUrl = "";
        }
        String serverUrl = session.vstcAuthBase;
        HttpUrl authUrl = HttpUrl.parse((serverUrl == null ? "" : serverUrl).trim());
        // The auth server URL must parse and have no user info, query or fragment. Its path must
        // be exactly /api.php/vodapp, with an optional trailing slash.
        if (authUrl == null || !authUrl.username().isEmpty() || !authUrl.password().isEmpty() || authUrl.query() != null
                || authUrl.fragment() != null
                || !"/api.php/vodapp".equals(authUrl.encodedPath()) && !"/api.php/vodapp/".equals(authUrl.encodedPath())) {
            throw new SecurityException("认证服务地址无效");
        }
        // The default broker URL is the auth server's scheme and host with path /vstc-broker,
        // normalized and required to pass BrokerUrls.isPublicHttps.
        String defaultBrokerUrl = BrokerUrls.normalize(authUrl.newBuilder().encodedPath("/vstc-broker").query(null).fragment(null).build().toString());
        if (!BrokerUrls.isPublicHttps(HttpUrl.parse(defaultBrokerUrl))) {
            throw new SecurityException("认证服务地址不是公网 HTTPS 域名");
        }
        if (!session.authenticated) {
            configuredBrokerUrl = "";
        }
        // The default is normalized again and reparsed, and must also pass
        // BrokerUrls.isPublicHttps.
        String baseUrl = BrokerUrls.normalize(defaultBrokerUrl);
        HttpUrl parsedBaseUrl = HttpUrl.parse(baseUrl);
        if (parsedBaseUrl == null || !BrokerUrls.isPublicHttps(parsedBaseUrl)) {
            throw new SecurityException("内置 HSJC Broker 地址无效");
        }
        // 会话配置了 Broker 地址时优先使用，但同样须是公网 HTTPS。
        if (!configuredBrokerUrl.trim().isEmpty()) {
            baseUrl = BrokerUrls.normalize(configuredBrokerUrl);
            HttpUrl parsedConfiguredUrl = HttpUrl.parse(baseUrl);
            if (parsedConfiguredUrl == null) {
                throw new SecurityException("HSJC Broker 地址无效");
            }
            if (!BrokerUrls.isPublicHttps(parsedConfiguredUrl)) {
                throw new SecurityException("HSJC Broker 地址不是公网 HTTPS 域名");
            }
        }
        // The URL is plain string concatenation of base and endpoint. The device, lease and native
        // ids come from the body and are empty when absent; handleConflict compares them against
        // the server's echo.
        return new SignedRequest(
                baseUrl + endpoint,
                endpoint,
                signedHeaders,
                requestBody,
                holder,
                skipSessionCheck,
                object.optString("device_uuid"),
                object.optString("lease_id"),
                object.optString("native_id"));
    }

    public static void checkAllowed(JSONObject response) {
        try {
            // A missing allow counts as false. The refusal text is the server's message, falling
            // back to reason, then to a default.
            if (!response.optBoolean("allow")) {
                throw new SessionException(response.optString("message", response.optString("reason")).isEmpty() ? "Broker 拒绝授权" : response.optString("message", response.optString("reason")));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Handles a 409 body, and every path ends in an exception.
     */
    public static void handleConflict(SignedRequest request, String rawBody)
            throws ProtocolException2, SessionException, MaterialRefreshException {
        JSONObject object = null;
        try {
            object = new JSONObject(rawBody);
        } catch (JSONException ignored) {
        }
        // A body that is not JSON or has no signature field is a plain session failure.
        if (object == null || !object.has("signature")) throw new SessionException("Broker HTTP 409");

        // The body's signature is verified before any conflict field is trusted.
        JSONObject response = parseSignedResponse(rawBody);
        // The expired-catalogue case needs allow false, retry_safe true, state_changed false, an
        // integral schema_version of 2, and an echo of this request's method, path, nonce and body
        // digest. An echo of a different request falls through to SessionException.
        boolean catalogExpired = Boolean.FALSE.equals(response.opt("allow"))
                && Boolean.TRUE.equals(response.opt("retry_safe"))
                && Boolean.FALSE.equals(response.opt("state_changed"))
                && isIntegral(response.opt("schema_version"))
                && ((Number) response.opt("schema_version")).longValue() == 2L
                && fieldEquals(response, "request_method", "POST")
                && fieldEquals(response, "request_path", request.path)
                && fieldEquals(response, "request_nonce", request.nonce)
                && fieldEquals(response, "request_body_sha256", request.bodySha256);
        if (catalogExpired && "catalog_snapshot_expired".equals(response.optString("error_code"))) {
            throw new ExpiredSessionException("Broker channel catalogue expired");
        }

        // True only when the request body carried device_uuid, lease_id and native_id, as
        // lease-object bodies do.
        boolean tagged = request.deviceUuid != null && !request.deviceUuid.isEmpty()
                && request.leaseId != null && !request.leaseId.isEmpty()
                && request.nativeId != null && !request.nativeId.isEmpty();
        String errorCode = response.optString("error_code");
        // A material refresh is signalled only for /v1/peer_status with one of the two error
        // codes, and only when the response also echoes the device, lease and native ids.
        boolean materialConflict = tagged
                && Boolean.FALSE.equals(response.opt("allow"))
                && Boolean.TRUE.equals(response.opt("retry_safe"))
                && Boolean.FALSE.equals(response.opt("state_changed"))
                && isIntegral(response.opt("schema_version"))
                && ((Number) response.opt("schema_version")).longValue() == 2L
                && ("material_superseded".equals(errorCode)
                        || "full_refresh_required".equals(errorCode))
                && "/v1/peer_status".equals(request.path)
                && fieldEquals(response, "request_method", "POST")
                && fieldEquals(response, "request_path", request.path)
                && fieldEquals(response, "request_nonce", request.nonce)
                && fieldEquals(response, "request_body_sha256", request.bodySha256)
                && fieldEquals(response, "device_uuid", request.deviceUuid)
                && fieldEquals(response, "lease_id", request.leaseId)
                && fieldEquals(response, "native_id", request.nativeId);
        if (materialConflict) {
            throw new MaterialRefreshException("Broker requires full Worker material refresh");
        }
        // Any other signed 409 is a session failure.
        throw new SessionException("Broker HTTP 409");
    }

    public static boolean fieldEquals(JSONObject object, String name, String expected) {
        Object value = object.opt(name);
        // The value must be a JSON string, so a numeric 2 does not equal "2", and a null expected
        // value never matches.
        return value instanceof String && expected != null && expected.equals(value);
    }

    public static JSONObject parseSignedResponse(String rawBody) throws ProtocolException2 {
        JSONObject object;
        try {
            object = new JSONObject(rawBody);
        } catch (JSONException exception) {
            throw new ProtocolException2("Broker 返回格式错误", exception);
        }
        // The envelope must have code 1, alg HS256 and a kid equal to the native key version, or
        // signature checking is not attempted.
        if (object.optInt("code") != 1
                || !"HS256".equals(object.optString("alg"))
                || !NativeAuth.brokerKeyVersion().equals(object.optString("kid"))) {
            throw new SecurityException("Broker 签名版本无效");
        }
        long issuedAt = object.optLong("issued_at");
        String nonce = requireString(object, "nonce");
        String signature = requireString(object, "signature");
        String payloadBase64 = requireString(object, "payload");
        // The payload may be up to 8 MiB after decoding.
        byte[] payload = decodeBase64Limited(8388608, payloadBase64, "Broker 响应");
        // The native check is given the hex digest of the payload, issued_at as decimal text, the
        // nonce and the signature.
        if (!NativeAuth.verifyBrokerResponse(HexUtils.sha256Hex(payload), String.valueOf(issuedAt), nonce, signature)) {
            throw new SecurityException("Broker 响应签名校验失败");
        }
        JSONObject payloadObject = parseJson("Broker 载荷格式无效", payload);
        int payloadSchemaVersion = payloadObject.optInt("schema_version");
        // The signed payload must repeat the envelope's issued_at and nonce and use schema 1 or 2.
        // This stops an envelope from carrying another payload's values.
        if (!(payloadSchemaVersion == 1 || payloadSchemaVersion == 2)
                || payloadObject.optLong("issued_at") != issuedAt
                || !nonce.equals(payloadObject.optString("nonce"))) {
            throw new SecurityException("Broker 载荷绑定无效");
        }
        long now = System.currentTimeMillis() / 1000L;
        // Allows 300 seconds of clock skew both ways. With now 1000, issued_at 1301 is rejected,
        // and expires_at 700 is rejected while 701 is accepted.
        if (issuedAt <= 0L
                || issuedAt > now + 300L
                || payloadObject.optLong("expires_at") <= now - 300L) {
            throw new SecurityException("Broker 响应已过期");
        }
        return payloadObject;
    }

    // 在未声明的方法中原样抛出受检异常。
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
