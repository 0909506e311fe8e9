// Stand-in for the HSJC channel broker (<auth host>/vstc-broker/v1/...): signed JSON on the auth stand-in's HTTPS host, requests and responses signed the hsjtv stand-in's way with hsjtv.broker_secret, a channel catalogue of its own, and the peers it started kept in memory. Channels and peer leases are served only to a member account on its bound device with the unexpired capability its /play_auth was issued.
package authserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Deflater;


import org.json.JSONArray;
import org.json.JSONObject;

public final class BrokerServer {

    public static final String PREFIX = "/vstc-broker";

    /** The catalogue: native id -> {name, group, tvbus url}. */
    public static final Map<String, String[]> channels = new LinkedHashMap<>();
    public static String snapshotId = "snap-1";
    /** The peers started, by lease id. */
    public static final Map<String, Peer> peers = new LinkedHashMap<>();
    static final HashSet<String> nonces = new HashSet<>();
    private static Object served;
    /** Tests: sign responses with a wrong key. */
    public static volatile boolean badSignature;
    /** Tests: refuse the next /v1/peer_status with a signed material conflict. */
    public static volatile boolean supersede;
    /** Tests: answer every request with HTTP 503. */
    public static volatile boolean unavailable;
    /** Tests: the requests served, as "path" in order. */
    public static final java.util.List<String> log = new java.util.ArrayList<>();

    public static final class Peer {
        public String leaseId;
        public String nativeId;
        public String deviceUuid;
        public boolean registered;
        public boolean stopped;
        public String stopReason = "";
        public long expiresAt;
        public String startupSha256;
        public String brkSha256;
        public int statusCount;
    }

    static {
        channels.put("101", new String[]{"HSJC 一台", "综合", "tvbus://peer-101"});
        channels.put("102", new String[]{"HSJC 二台", "综合", "tvbus://peer-102"});
        channels.put("103", new String[]{"HSJC 体育", "体育", "tvbus://peer-103"});
    }

    /** Starts the auth stand-in if needed and serves the broker on its host. */
    public static synchronized String start() throws Exception {
        AuthServer.start();
        if (served != AuthServer.server) {
            AuthServer.server.createContext(PREFIX, BrokerServer::handle);
            served = AuthServer.server;
        }
        return AuthServer.baseUrl;
    }

    /** A new catalogue id: snapshots handed out before are expired from now on. */
    public static synchronized void renewCatalogue() {
        snapshotId = "snap-" + AuthServer.hex(AuthServer.bytes(4));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String nonce = AuthServer.header(exchange, "X-VSTC-Nonce");
            String hash = AuthServer.sha256Hex(body);
            boolean signed = System.getProperty("hsjtv.broker_key_version").equals(AuthServer.header(exchange, "X-VSTC-Key-Version"))
                    && hash.equals(AuthServer.header(exchange, "X-VSTC-Body-SHA256"))
                    && AuthServer.sign("hsjtv.broker_secret", "POST", path, AuthServer.header(exchange, "X-VSTC-Timestamp"), nonce, hash).equals(AuthServer.header(exchange, "X-VSTC-Signature"));
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            boolean member = AuthServer.entitled(AuthServer.bearer(exchange), AuthServer.header(exchange, "X-Device-Token"),
                    request.optString("device_uuid"), AuthServer.header(exchange, "X-VSTC-Capability"));
            synchronized (BrokerServer.class) {
                log.add(path);
                if (unavailable) {
                    status = 503;
                    answer = new byte[0];
                } else if (!signed || !nonces.add(nonce)) {
                    status = 401;
                    answer = new byte[0];
                } else {
                    JSONObject payload = route(path, request, member);
                    if (payload.has("error_code")) {
                        // A signed conflict echoes the request it answers.
                        status = 409;
                        payload.put("request_method", "POST").put("request_path", path).put("request_nonce", nonce).put("request_body_sha256", hash);
                    }
                    answer = envelope(payload);
                }
            }
        } catch (Exception exception) {
            status = 500;
            answer = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        AuthServer.send(exchange, status, answer);
    }

    private static JSONObject route(String path, JSONObject request, boolean member) throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        // Channels and peer leases are served only to a member on its bound device with the capability issued to it.
        if (!member && !path.equals("/v1/bootstrap") && !path.equals("/v1/del_peer")) {
            return new JSONObject().put("schema_version", 2).put("allow", false).put("reason", "VIP_REQUIRED").put("message", "播放授权无效或已过期").put("expires_at", now + 60);
        }
        switch (path) {
            case "/v1/bootstrap": return bootstrap(now);
            case "/v1/channel/start":
            case "/v1/channel/switch": return startChannel(path, request, now);
            default: break;
        }
        Peer peer = peers.get(request.optString("lease_id"));
        if (peer == null || peer.stopped || !peer.nativeId.equals(request.optString("native_id"))) {
            return new JSONObject().put("schema_version", 1).put("allow", false).put("message", "未知的 Peer").put("expires_at", now + 60);
        }
        JSONObject answer = new JSONObject().put("schema_version", 1).put("allow", true).put("expires_at", now + 60)
                .put("native_id", peer.nativeId).put("lease_id", peer.leaseId);
        switch (path) {
            case "/v1/new_peer":
                peer.registered = true;
                return answer.put("registered", true);
            case "/v1/peer_status":
                peer.statusCount++;
                if (supersede) {
                    supersede = false;
                    return new JSONObject().put("schema_version", 2).put("allow", false).put("retry_safe", true).put("state_changed", false)
                            .put("error_code", "material_superseded").put("expires_at", now + 60).put("device_uuid", peer.deviceUuid)
                            .put("lease_id", peer.leaseId).put("native_id", peer.nativeId);
                }
                answer.put("registered", peer.registered).put("peers_updated", false);
                if (request.optLong("installed_material_seq") == 1L) {
                    // The lease is renewed for the installed material.
                    peer.expiresAt = now + 900;
                    answer.put("lease_renewal", new JSONObject().put("schema_version", 1).put("lease_id", peer.leaseId)
                            .put("native_id", peer.nativeId).put("startup_sha256", peer.startupSha256).put("brk_sha256", peer.brkSha256)
                            .put("material_seq", 1).put("expires_at", peer.expiresAt).put("native_lease", lease(peer)));
                }
                return answer;
            case "/v1/del_peer":
                peer.stopped = true;
                peer.stopReason = request.optString("stop_reason");
                return answer.put("stopped", true);
            default:
                return answer.put("allow", false).put("message", "未知接口");
        }
    }

    private static JSONObject bootstrap(long now) throws Exception {
        JSONArray list = new JSONArray();
        int number = 1;
        for (Map.Entry<String, String[]> entry : channels.entrySet()) {
            String[] channel = entry.getValue();
            list.put(new JSONObject().put("native_id", entry.getKey()).put("name", channel[0]).put("tvg_name", channel[0])
                    .put("number", String.format("%03d", number++)).put("group", channel[1]).put("tvbus_url", channel[2])
                    .put("entry_id", "e" + entry.getKey()));
        }
        String catalogSha256 = AuthServer.sha256Hex(list.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject snapshot = new JSONObject().put("schema_version", 1).put("source", "vstc").put("snapshot_id", snapshotId)
                .put("expires_at", now + 3600).put("catalog_binding", "content-sha256-v1").put("catalog_snapshot_sha256", catalogSha256)
                .put("channels", list);
        byte[] bytes = snapshot.toString().getBytes(StandardCharsets.UTF_8);
        return new JSONObject().put("schema_version", 1).put("allow", true).put("expires_at", now + 3600)
                .put("snapshot_b64", b64(bytes)).put("snapshot_sha256", AuthServer.sha256Hex(bytes))
                .put("snapshot_id", snapshotId).put("catalog_binding", "content-sha256-v1").put("catalog_snapshot_sha256", catalogSha256);
    }

    private static JSONObject startChannel(String path, JSONObject request, long now) throws Exception {
        if (!snapshotId.equals(request.optString("snapshot_id"))) {
            return new JSONObject().put("schema_version", 2).put("allow", false).put("retry_safe", true).put("state_changed", false)
                    .put("error_code", "catalog_snapshot_expired").put("expires_at", now + 60);
        }
        String nativeId = request.optString("native_id");
        String[] channel = channels.get(nativeId);
        if (channel == null) return new JSONObject().put("schema_version", 2).put("allow", false).put("message", "频道不存在").put("expires_at", now + 60);
        JSONObject answer = new JSONObject().put("schema_version", 2).put("allow", true);
        if (path.endsWith("/switch")) {
            Peer previous = peers.get(request.optString("current_lease_id"));
            if (previous == null || !previous.nativeId.equals(request.optString("previous_native_id"))) {
                return answer.put("allow", false).put("message", "当前租约无效").put("expires_at", now + 60);
            }
            // The broker moves the device from its previous peer.
            previous.stopped = true;
            previous.stopReason = "switched";
            answer.put("switched_from", previous.nativeId);
        }
        Peer peer = new Peer();
        peer.leaseId = "lease-" + AuthServer.hex(AuthServer.bytes(8));
        peer.nativeId = nativeId;
        peer.deviceUuid = request.optString("device_uuid");
        peer.expiresAt = now + 600;
        JSONObject startup = new JSONObject().put("schema_version", 2).put("device_uuid", peer.deviceUuid).put("tvbus_url", channel[2])
                .put("device_id", "dev-" + AuthServer.hex(AuthServer.bytes(4))).put("internal_ip", "0.0.0.0").put("channel_id", Long.parseLong(nativeId))
                .put("identity", new JSONObject().put("user_id", AuthServer.hex(AuthServer.bytes(8))).put("peer_id", AuthServer.hex(AuthServer.bytes(8)))
                        .put("session_key", AuthServer.hex(AuthServer.bytes(8))).put("fingerprint", AuthServer.hex(AuthServer.bytes(32))))
                .put("worker", new JSONObject().put("api_version", 2).put("required_abi", 1));
        byte[] startupBytes = startup.toString().getBytes(StandardCharsets.UTF_8);
        byte[] brk = deflate(("peers\n" + channel[2] + "\n").getBytes(StandardCharsets.UTF_8));
        peer.startupSha256 = AuthServer.sha256Hex(startupBytes);
        peer.brkSha256 = AuthServer.sha256Hex(brk);
        peers.put(peer.leaseId, peer);
        answer.put("operation_id", request.optString("operation_id")).put("native_id", nativeId).put("snapshot_id", snapshotId)
                .put("expires_at", peer.expiresAt).put("startup_b64", b64(startupBytes)).put("brk_b64", b64(brk))
                .put("startup_sha256", peer.startupSha256).put("brk_sha256", peer.brkSha256).put("peer_blob_format", "brk-zlib-des-v1")
                .put("peer_blob_media_type", "application/vnd.brk").put("peer_blob_content_encoding", "deflate").put("tvbus_url", channel[2])
                .put("native_lease", lease(peer)).put("lease_id", peer.leaseId).put("material_seq", 1)
                .put("peer_generation", AuthServer.hex(AuthServer.bytes(32)));
        if (request.has("catalog_binding")) answer.put("catalog_binding", request.optString("catalog_binding"));
        return answer.put("catalog_snapshot_sha256", request.optString("catalog_snapshot_sha256"));
    }

    private static String lease(Peer peer) {
        return "vstc-lease-v1\n" + peer.leaseId + "\n" + peer.nativeId + "\n" + peer.expiresAt;
    }

    /** The signed envelope: the payload repeats issued_at and nonce; the signature covers (issued_at, nonce, payload SHA-256). */
    private static byte[] envelope(JSONObject payload) throws Exception {
        long issuedAt = System.currentTimeMillis() / 1000L;
        String nonce = AuthServer.hex(AuthServer.bytes(16));
        payload.put("issued_at", issuedAt).put("nonce", nonce);
        byte[] bytes = payload.toString().getBytes(StandardCharsets.UTF_8);
        String signature = AuthServer.sign("hsjtv.broker_secret", String.valueOf(issuedAt), nonce, AuthServer.sha256Hex(bytes));
        if (badSignature) signature = new StringBuilder(signature).reverse().toString();
        return new JSONObject().put("code", 1).put("alg", "HS256").put("kid", System.getProperty("hsjtv.broker_key_version"))
                .put("issued_at", issuedAt).put("nonce", nonce).put("signature", signature).put("payload", b64(bytes))
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] deflate(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
        return out.toByteArray();
    }
}
