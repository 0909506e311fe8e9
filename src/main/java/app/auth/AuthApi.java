/*
 * Runs the client side of an authentication and membership service over signed, encrypted form
 * posts. executeSigned AES-GCM-encrypts the form, signs method, path, timestamp, nonce and body
 * hash through NativeAuth, posts within a deadline, checks any response signature, decrypts the
 * reply and validates its code. requestWithFallback walks an ordered list of hosts, requestPrimary
 * and requestWithDomain target one host, and all of them funnel into executeSigned. Discovery
 * state, the remembered base URL and the request counter are static and guarded by lock. Request
 * ids decide which write of the base URL wins, so a slower, older request cannot replace a newer
 * one's choice.
 */
package app.auth;

import android.util.Base64;

import com.bumptech.glide.manager.u_2;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.auth.NativeAuth;
import com.github.catvod.utils.b_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import androidx.collection.ArrayMap;
import app.core.StateHolder;
import app.media.codec.ProxyDispatcher;
import app.net.UrlUtils;
import app.player.AccessReasonParser;
import app.player.ResponseParser;
import app.settings.AppSettings;
import app.tasks.DiscoveryState;
import app.util.ItemComparator;


import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthApi {

    /**
     * Monitor for every static field below and for the discovery state written through
     * saveDiscoveryState. refreshDiscovery calls notifyAll on it when a refresh ends.
     */
    public static final Object lock = new Object();
    /**
     * In-memory copy of the discovery state, filled lazily by loadDiscoveryState. Once it is set,
     * the stored auth_discovery_state entry is no longer read.
     */
    public static DiscoveryState discoveryState;
    /**
     * Set when requestDiscoveryRefresh has queued a background refresh, so later calls queue no
     * second one.
     */
    public static boolean refreshNotified;
    /**
     * True while one thread is fetching discovery pages outside the lock. Other callers of
     * refreshDiscovery then return the state they already have instead of fetching in parallel.
     */
    public static boolean refreshing;
    /**
     * Id of the newest request that has saved a base URL. saveBaseUrl and savePrimaryDomain ignore
     * results from requests with a lower id.
     */
    public static long baseUrlVersion;
    /**
     * Last id handed out by nextRequestId. It starts at zero, so the first id is 1.
     */
    public static long requestSeq;

    /**
     * Asks the service to send an email code for the given purpose. Only ServiceException passes
     * through unchanged. Any other failure is rethrown as an IOException whose message says the
     * send result is unconfirmed, since the request may still have reached the server.
     */
    public static void sendEmailCode(String email, String purpose) throws IOException {
        ArrayMap<String, String> params = StateHolder.fromDevice().toParams();
        params.put("email", email);
        params.put("purpose", purpose);
        try {
            requestPrimary("/email_code", Headers.of(), toFormBody(params), new ResponseParser(6));
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new IOException("验证码发送结果未确认，请稍后再试", exception);
        }
    }

    /**
     * Performs one encrypted, signed POST to baseUrl plus path and returns the parsed JSON wrapped
     * in u_2. The deadline is an absolute System.nanoTime value, and whatever time remains becomes
     * the call's whole timeout. A ServiceException means the server answered with a parseable body
     * carrying a failing HTTP status or a rejected code. Plain IOExceptions cover transport,
     * signature, format and timeout problems.
     */
    public static u_2 executeSigned(String baseUrl, String path, Headers headers, FormBody formBody, boolean requireSuccess, long deadline) throws IOException {
        byte[] plain;
        // A null form is encrypted as zero bytes, so the envelope and its signature are still
        // produced.
        if (formBody == null) {
            plain = new byte[0];
        } else {
            Buffer buffer = new Buffer();
            formBody.writeTo(buffer);
            plain = buffer.readByteArray();
        }
        // A fresh random 12-byte IV for each request. The same 12 bytes are sent in the iv field,
        // and reusing an IV under one GCM key would break that mode.
        byte[] iv = new byte[12];
        PayloadCipher.secureRandom.nextBytes(iv);
        RequestBody body;
        try {
            byte[] cipherText = PayloadCipher.aesGcmCrypt(plain, iv, Cipher.ENCRYPT_MODE);
            // Base64 flags 11: URL-safe, no padding, no line wrap.
            String envelope = "enc=1&alg=AES-256-GCM&kid=" + NativeAuth.keyVersion() + "&iv="
                    + Base64.encodeToString(iv, 11) + "&data=" + Base64.encodeToString(cipherText, 11);
            // The body actually sent is the envelope text. The plaintext form never goes on the
            // wire.
            body = RequestBody.create(PayloadCipher.formMediaType, envelope.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException exception) {
            throw new IOException("请求加密失败", exception);
        }
        Headers safeHeaders = headers == null ? new Headers.Builder().build() : headers;
        Headers encryptedHeaders = safeHeaders.newBuilder().set("X-HSJ-Encrypted", "1").build();
        // The remaining time is checked only after encryption, so an expired deadline fails before
        // any network work.
        long remainingNanos = deadline - System.nanoTime();
        if (remainingNanos <= 0L) {
            throw new IOException("认证请求超时");
        }
        String url = UrlUtils.buildUrl(baseUrl, path);
        // The timestamp is in whole seconds. nonceBytes gives 32 hex characters of nonce, which
        // keeps two signatures from matching even within the same second.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        byte[] nonceBytes = new byte[16];
        HexUtil.random.nextBytes(nonceBytes);
        String nonce = HexUtil.toHex(nonceBytes);
        // The hash covers the encrypted envelope bytes, not the plaintext, so the server can check
        // it before decrypting. If writing the body fails, the hash of zero bytes is used instead.
        String bodyHash;
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            bodyHash = HexUtil.sha256Hex(buffer.readByteArray());
        } catch (Exception exception) {
            bodyHash = HexUtil.sha256Hex(new byte[0]);
        }
        // Normalizes the signed path so it starts with a slash: "" becomes "/", "login" becomes
        // "/login", and "/login" is unchanged. The URL itself is still built from the raw path.
        String signPath = path.isEmpty() ? "/" : path.charAt(0) != '/' ? "/".concat(path) : path;
        String signature = NativeAuth.signRequest("POST".toUpperCase(Locale.US), signPath, timestamp, nonce, bodyHash);
        Headers signedHeaders = encryptedHeaders.newBuilder()
                .set("X-HSJ-Key-Version", NativeAuth.keyVersion()).set("X-HSJ-Timestamp", timestamp)
                .set("X-HSJ-Nonce", nonce).set("X-HSJ-Body-SHA256", bodyHash)
                .set("X-HSJ-Signature", signature).build();
        Request request = new Request.Builder().url(url).post(body).headers(signedHeaders).build();
        Call call = HttpClients.httpClient.newCall(request);
        call.timeout().timeout(remainingNanos, TimeUnit.NANOSECONDS);
        // try-with-resources closes the response on every path. The body is read with a
        // 1048576-byte (1 MiB) cap.
        try (Response response = call.execute()) {
            String encrypted = response.body() == null ? "" : AuthManager.readBody(response.body().source(), 1048576L);
            // verifyResponseSignature runs before any parsing, so incomplete or mismatched
            // signature headers abort the call with an IOException even when the HTTP status is an
            // error.
            boolean authenticated = verifyResponseSignature(encrypted, response.headers());
            boolean encryptedResponse = false;
            // Flags whether the raw body looked like an encrypted envelope: enc equal to 1, the
            // expected alg, and non-empty iv and data. A body that is not JSON leaves the flag
            // false.
            try {
                JSONObject object = new JSONObject(encrypted);
                encryptedResponse = object.optInt("enc") == 1
                        && "AES-256-GCM".equals(object.optString("alg"))
                        && !object.optString("iv").isEmpty()
                        && !object.optString("data").isEmpty();
            } catch (JSONException ignored) {
            }
            String decrypted = PayloadCipher.decryptResponse(encrypted);
            JSONObject object;
            // When decryption output is not JSON, a non-2xx status is reported as "HTTP <code>"
            // rather than as a format error. This keeps a plain error page from looking like a
            // protocol fault.
            try {
                object = new JSONObject(decrypted);
            } catch (JSONException exception) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code(), exception);
                throw new IOException("返回格式错误", exception);
            }
            if (!object.has("code")) {
                throw new IOException("返回协议缺少 code");
            }
            // optInt returns MIN_VALUE only when code exists but is not numeric. Example: HTTP 403
            // with {"code":"x"} produces a ServiceException with code 403.
            int code = object.optInt("code", Integer.MIN_VALUE);
            // A payload counts as authenticated if its signature headers verified or if it came as
            // an encrypted envelope. This flag is passed into every ServiceException and u_2 built
            // below.
            boolean authenticatedPayload = authenticated || encryptedResponse;
            if (!response.isSuccessful()) {
                throw new ServiceException(object.optString("msg", "HTTP " + response.code()),
                        code == Integer.MIN_VALUE ? response.code() : code,
                        object.optString("error_code"), authenticatedPayload);
            }
            // With requireSuccess set, only codes 0, 1 and 200 count as success. Callers that pass
            // false, such as fetchPlayAuth, receive the object whatever its code.
            if (requireSuccess && code != 0 && code != 1 && code != 200) {
                throw new ServiceException(object.optString("msg", "请求失败"), code,
                        object.optString("error_code"), authenticatedPayload);
            }
            return new u_2(3, object, baseUrl, authenticatedPayload);
        }
    }

    /**
     * Returns false only when all three signature headers are absent. It throws if just some of
     * them are present or if NativeAuth rejects the signature. The hash is taken over the raw
     * UTF-8 response text before decryption.
     */
    public static boolean verifyResponseSignature(String encrypted, Headers headers) throws IOException {
        String timestamp = headers.get("X-HSJ-Timestamp");
        String nonce = headers.get("X-HSJ-Nonce");
        String signature = headers.get("X-HSJ-Signature");
        boolean hasTimestamp = timestamp != null && !timestamp.isEmpty();
        boolean hasNonce = nonce != null && !nonce.isEmpty();
        boolean hasSignature = signature != null && !signature.isEmpty();
        if (!hasTimestamp && !hasNonce && !hasSignature) {
            // Unsigned response: nothing to verify.
            return false;
        }
        if (!hasTimestamp || !hasNonce || !hasSignature) {
            throw new IOException("响应签名头不完整");
        }
        String bodyHash = HexUtil.sha256Hex(encrypted.getBytes(StandardCharsets.UTF_8));
        if (!NativeAuth.verifyResponse(bodyHash, timestamp, nonce, signature)) {
            throw new IOException("响应签名校验失败");
        }
        return true;
    }

    /**
     * Builds the bearer and device-token headers. A null or empty value leaves its header out
     * entirely instead of sending an empty one.
     */
    public static Headers authHeaders(String token, String deviceToken) {
        Headers.Builder builder = new Headers.Builder();
        if (token != null && !token.isEmpty()) builder.add("Authorization", "Bearer " + token);
        if (deviceToken != null && !deviceToken.isEmpty()) builder.add("X-Device-Token", deviceToken);
        return builder.build();
    }

    /**
     * Copies the map into a form in ArrayMap index order. A null key or value becomes an empty
     * string, so every entry still appears in the body.
     */
    public static FormBody toFormBody(ArrayMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < params.size(); i++) {
            String name = params.keyAt(i);
            String value = params.valueAt(i);
            builder.add(name == null ? "" : name, value == null ? "" : value);
        }
        return builder.build();
    }

    /**
     * Returns the remembered base URL resolved against the built-in default. If resolving the
     * stored value throws SecurityException, the stored auth_base_url entry is cleared through
     * b_2.u and the default is used.
     */
    public static String resolveBaseUrl() {
        synchronized (lock) {
            String fallback = defaultBaseUrl();
            try {
                return AuthUrls.resolveServerUrl(b_2.l("auth_base_url", ""), fallback);
            } catch (SecurityException ignored) {
                b_2.u("auth_base_url", "");
                return AuthUrls.resolveServerUrl("", fallback);
            }
        }
    }

    /**
     * The built-in base URL from NativeAuth, passed through AuthUrls.resolveServerUrl with an
     * empty override.
     */
    public static String defaultBaseUrl() {
        return AuthUrls.resolveServerUrl("", NativeAuth.defaultBaseUrl());
    }

    /**
     * Password login over requestWithFallback, so any reachable host may answer. It sends the
     * installation id as device_uuid, and parseSession requires a user and a token.
     */
    public static LoginResult login(String username, String password) throws IOException {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("device_uuid", AuthManager.getInstallationId());
        u_2 response = requestWithFallback("/login", Headers.of(), toFormBody(params), true, new ResponseParser(11));
        return parseSession(response, "登录返回为空");
    }

    /**
     * Registration goes to a single host through requestPrimary and is never retried elsewhere. A
     * non-service failure becomes an AuthException telling the user to try logging in with the
     * email, since the account may already exist.
     */
    public static LoginResult register(String email, String emailCode, String password, String confirm) throws IOException {
        ArrayMap<String, String> params = StateHolder.fromDevice().toParams();
        params.put("email", email);
        params.put("email_code", emailCode);
        params.put("password", password);
        params.put("password_confirmation", confirm);
        u_2 response;
        try {
            response = requestPrimary("/register", Headers.of(), toFormBody(params), new ResponseParser(11));
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new AuthException("注册结果未确认，请使用该邮箱尝试登录", exception);
        }
        return parseSession(response, "注册返回为空");
    }

    /**
     * Logs out against the base URL given by the caller, resolved against the default, with a
     * 30-second deadline. There is no host fallback. DeviceRequest receives the device, logout id
     * and user id to check the response.
     */
    public static void logout(int userId, String baseUrl, String token, String deviceUuid, String deviceToken, String logoutId) throws IOException {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("device_uuid", deviceUuid);
        params.put("logout_id", logoutId);
        Headers headers = authHeaders(token, deviceToken);
        FormBody formBody = toFormBody(params);
        DeviceRequest handler = new DeviceRequest(deviceUuid, logoutId, userId);
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30L);
        long version = nextRequestId();
        String resolvedBase = defaultBaseUrl();
        requestWithDomain(AuthUrls.resolveServerUrl(baseUrl, resolvedBase), resolvedBase, "/logout", headers, formBody, true, handler, deadline, version);
    }

    /**
     * Device login sends the member token and the stored device token. The reply is parsed only if
     * the response's k flag is set.
     */
    public static SessionState deviceLogin() throws IOException {
        String deviceUuid = AuthManager.getInstallationId();
        SessionState session = AuthManager.getDeviceState();
        ArrayMap<String, String> params = StateHolder.fromDevice().toParams();
        String uid = AuthManager.getLiveUid();
        if (!uid.isEmpty()) params.put("live_uid", uid);
        u_2 response = requestWithFallback("/device_login", authHeaders(AppSettings.getMemberToken(), session.getToken()),
                toFormBody(params), true, new ResponseParser(9));
        // The previous device token is kept here, so that if the server returns a blank token the
        // session keeps the old one instead of losing it.
        String expectedToken = session.getToken();
        if (!response.k) {
            throw new IOException("设备验证响应未认证");
        }
        session = SessionState.parseResponse((JSONObject) response.l, true);
        // vstcAuthBase is filled from the response's m value only for an authenticated session.
        // Otherwise it is an empty string.
        session.vstcAuthBase = session.authenticated && response.m != null ? (String) response.m : "";
        if (session.token == null || session.token.trim().isEmpty()) {
            session.token = expectedToken == null || expectedToken.trim().isEmpty() ? "" : expectedToken;
        }
        return session;
    }

    /**
     * Fetches member status and returns the user object. The user is read from data when present,
     * otherwise from the root. A missing user is an IOException.
     */
    public static RequestOptions fetchMemberUser(String token) throws IOException {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("device_uuid", AuthManager.getInstallationId());
        u_2 response = requestWithFallback("/status", authHeaders(token, ""), toFormBody(params), true, new ResponseParser(8));
        JSONObject root = (JSONObject) response.l;
        JSONObject data = root.optJSONObject("data");
        JSONObject user = (data == null ? root : data).optJSONObject("user");
        if (user == null) throw new IOException("会员状态为空");
        return RequestOptions.fromJson(user);
    }

    /**
     * Changes the password on a single host. As with registration, a non-service failure becomes
     * an AuthException telling the user to log in again with the new password, because the change
     * may have been applied.
     */
    public static LoginResult changePassword(String token, String old, String password, String confirm) throws IOException {
        ArrayMap<String, String> params = StateHolder.fromDevice().toParams();
        params.put("old_password", old);
        params.put("new_password", password);
        params.put("password_confirmation", confirm);
        try {
            u_2 response = requestPrimary("/change_password", authHeaders(token, ""), toFormBody(params), new ResponseParser(11));
            return parseSession(response, "修改密码返回为空");
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new AuthException("修改密码结果未确认，请使用新密码重新登录", exception);
        }
    }

    /**
     * Password reset by email code on a single host. Failures other than ServiceException are
     * reported as unconfirmed, with advice to try the new password.
     */
    public static LoginResult resetPassword(String email, String emailCode, String password, String confirm) throws IOException {
        ArrayMap<String, String> params = StateHolder.fromDevice().toParams();
        params.put("email", email);
        params.put("email_code", emailCode);
        params.put("new_password", password);
        params.put("password_confirmation", confirm);
        try {
            u_2 response = requestPrimary("/reset_password", Headers.of(), toFormBody(params), new ResponseParser(11));
            return parseSession(response, "重置密码返回为空");
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new AuthException("重置密码结果未确认，请使用新密码尝试登录", exception);
        }
    }

    /**
     * Creates an order, then checks that the parsed order echoes the plan code, plan version and
     * client request id that were sent. Any mismatch is rejected as an order inconsistent with the
     * request.
     */
    public static MembershipOrder createMembershipOrder(Account account, String planCode, int planVersion, String clientRequestId) throws IOException {
        ArrayMap<String, String> params = newAccountParams(account);
        params.put("plan_code", planCode);
        params.put("plan_version", String.valueOf(planVersion));
        params.put("client_request_id", clientRequestId);
        u_2 response = postAuthenticated(account, "/membership_order_create", params,
                new DeviceRequest(planCode, planVersion, clientRequestId));
        JSONObject root = (JSONObject) response.l;
        MembershipOrder order = MembershipOrder.parse(root);
        if (!order.planCode.equals(planCode) || order.planVersion != planVersion
                || !order.clientRequestId.equals(clientRequestId)) {
            throw new IOException("会员订单与请求不一致");
        }
        return order;
    }

    /**
     * Polls an order by number. Only ConstantProvider, given the order number, inspects the
     * response before MembershipOrder parses it.
     */
    public static MembershipOrder queryMembershipOrder(Account account, String orderNo) throws IOException {
        ArrayMap<String, String> params = newAccountParams(account);
        params.put("order_no", orderNo);
        u_2 response = postAuthenticated(account, "/membership_order_status", params, new ConstantProvider(orderNo));
        return MembershipOrder.parse((JSONObject) response.l);
    }

    /**
     * Accepts only codes 0, 1 and 200. A missing or non-numeric code becomes MIN_VALUE and fails.
     */
    public static void validateCode(JSONObject object) throws IOException {
        int code = object.optInt("code", Integer.MIN_VALUE);
        if (code != 0 && code != 1 && code != 200) {
            throw new IOException("返回状态无效");
        }
    }

    /**
     * Checks an order object. The order_no must be 12 to 32 ASCII letters or digits, and both
     * states must parse. poll_after_seconds must lie within 2..30, where a missing value counts as
     * -1 and fails. Plan code and name must be non-empty, duration and amount positive, and the
     * currency exactly CNY. Example: poll_after_seconds 1 fails, while 2 and 30 pass.
     */
    public static void validateOrder(JSONObject order) throws IOException {
        String orderNo = order.optString("order_no");
        String paymentState = order.optString("payment_state");
        String fulfillmentState = order.optString("fulfillment_state");
        int pollAfterSeconds = order.optInt("poll_after_seconds", -1);
        if (orderNo.matches("[A-Za-z0-9]{12,32}")) {
            // 7 and 6 mark a state that could not be parsed.
            int payment = 7;
            try {
                payment = AccessReasonParser.parsePaymentState(paymentState);
            } catch (Exception ignored) {
            }
            if (payment != 7) {
                int fulfillment = 6;
                try {
                    fulfillment = AccessReasonParser.parseFulfillmentState(fulfillmentState);
                } catch (Exception ignored) {
                }
                if (fulfillment != 6 && pollAfterSeconds >= 2 && pollAfterSeconds <= 30) {
                    if (order.optString("plan_code").isEmpty() || order.optString("plan_name").isEmpty()
                            || order.optInt("duration_days", 0) <= 0 || order.optLong("amount_minor", 0L) <= 0L
                            || !"CNY".equals(order.optString("currency"))) {
                        throw new IOException("会员订单商品信息不完整");
                    }
                    return;
                }
            }
        }
        throw new IOException("会员订单返回不完整");
    }

    /**
     * Validates a full order reply: code, order shape, then echoes. An empty orderNo skips the
     * order-number match, and an empty planCode skips the plan and client-id match. With
     * requireQr, a PENDING order must carry a qr_payload.
     */
    public static void validateOrderResponse(u_2 response, boolean requireQr, String orderNo, String planCode,
            int planVersion, String clientRequestId) throws IOException {
        JSONObject root = (JSONObject) response.l;
        validateCode(root);
        JSONObject data = root.optJSONObject("data");
        // The order is read from data when data exists, otherwise from the root. Only the one
        // level of nesting is tried.
        JSONObject order = (data != null ? data : root).optJSONObject("order");
        if (order == null) {
            throw new IOException("会员订单返回不完整");
        }
        validateOrder(order);
        if (!orderNo.isEmpty() && !orderNo.equals(order.optString("order_no"))) {
            throw new IOException("会员订单与请求不一致");
        }
        if (!planCode.isEmpty() && (!planCode.equals(order.optString("plan_code"))
                || planVersion != order.optInt("plan_version", -1)
                || !clientRequestId.equals(order.optString("client_request_id")))) {
            throw new IOException("会员订单与请求不一致");
        }
        if (requireQr && "PENDING".equals(order.optString("payment_state")) && order.optString("qr_payload").isEmpty()) {
            throw new IOException("支付二维码返回为空");
        }
    }

    /**
     * Rejects a call when the account has no token, before any request is built. The returned map
     * holds only device_uuid for the caller to extend.
     */
    public static ArrayMap<String, String> newAccountParams(Account account) throws IOException {
        if (account.token.isEmpty()) throw new IOException("请先登录会员账号");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("device_uuid", account.deviceUuid);
        return params;
    }

    /**
     * Posts for a logged-in account to its own authority, resolved against the default, with a
     * 30-second deadline and no host fallback. The caller's handler is wrapped in
     * ProxyDispatcher(handler, 1).
     */
    public static u_2 postAuthenticated(Account account, String path, ArrayMap<String, String> params, RequestHandler handler) throws IOException {
        try {
            String baseUrl = account.authority;
            String token = account.token;
            String deviceToken = account.deviceSession;
            Headers headers = authHeaders(token, deviceToken);
            FormBody formBody = toFormBody(params);
            handler = new ProxyDispatcher(handler, 1);
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30L);
            long version = nextRequestId();
            String resolvedBase = defaultBaseUrl();
            return requestWithDomain(AuthUrls.resolveServerUrl(baseUrl, resolvedBase), resolvedBase, path, headers, formBody, true, handler, deadline, version);
        } catch (ServiceException exception) {
            // A ServiceException whose retryable flag is false is turned into a plain IOException
            // saying the member service reply was not authenticated. Others propagate unchanged.
            if (!exception.retryable) {
                throw new IOException("会员服务响应未认证", exception);
            }
            throw exception;
        }
    }

    /**
     * Tries hosts until one answers, sharing a 30-second budget and one request id. Each attempt
     * is capped at 8 seconds. A ServiceException stops the search at once, because the server did
     * answer. Any other failure removes that host from the discovery candidates and moves on. Only
     * successful attempts ask for a background discovery refresh.
     */
    public static u_2 requestWithFallback(String path, Headers headers, FormBody formBody,
            boolean requireSuccess, RequestHandler handler) throws IOException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30L);
        long version = nextRequestId();
        DiscoveryState discovery;
        synchronized (lock) {
            discovery = loadDiscoveryState();
        }
        String currentBase = resolveBaseUrl();
        String resolvedBase = defaultBaseUrl();
        // Candidate order: the normalized primary domain, up to three discovered hosts, then the
        // current base URL. The LinkedHashSet drops duplicates while keeping the first position of
        // each host.
        LinkedHashSet<String> firstDomains = new LinkedHashSet<>();
        String primaryDomain = b_2.l("auth_primary_domain", "");
        List<String> refreshedDomains = parseCandidateHosts(discovery.candidates);
        LinkedHashSet<String> orderedCandidates = new LinkedHashSet<>();
        String preferredFirstDomain = AuthManager.normalizeMainDomain(primaryDomain, resolvedBase);
        if (!preferredFirstDomain.isEmpty()) orderedCandidates.add(preferredFirstDomain);
        orderedCandidates.addAll(refreshedDomains);
        if (currentBase != null && !currentBase.isEmpty()) orderedCandidates.add(currentBase);
        firstDomains.addAll(new ArrayList<>(orderedCandidates));
        Exception last = null;
        for (String host : firstDomains) {
            try {
                // Example: with 20 seconds of budget left, an attempt gets min(deadline, now + 8
                // s), so 8 seconds. With 5 seconds left it gets 5.
                long requestDeadline = Math.min(deadline, System.nanoTime() + TimeUnit.SECONDS.toNanos(8L));
                u_2 result = requestWithDomain(host, resolvedBase, path, headers, formBody, requireSuccess, handler, requestDeadline, version);
                requestDiscoveryRefresh();
                return result;
            } catch (ServiceException exception) {
                throw exception;
            } catch (Exception exception) {
                last = exception;
            }
            // Also runs for hosts that were never candidates, such as the current base URL. In
            // that case parseCandidateHosts finds nothing to remove and state is unchanged.
            removeCandidate(host);
        }
        // Forces a discovery fetch unless some other refresh saved a state newer than the one read
        // at the start. Only hosts not already tried are attempted, because firstDomains.add
        // returns false for repeats.
        DiscoveryState refreshed = refreshDiscovery(discovery.time, deadline, true);
        for (String host : parseCandidateHosts(refreshed.candidates)) {
            if (!firstDomains.add(host)) continue;
            try {
                long requestDeadline = Math.min(deadline, System.nanoTime() + TimeUnit.SECONDS.toNanos(8L));
                u_2 result = requestWithDomain(host, resolvedBase, path, headers, formBody, requireSuccess, handler, requestDeadline, version);
                requestDiscoveryRefresh();
                return result;
            } catch (ServiceException exception) {
                throw exception;
            } catch (Exception exception) {
                last = exception;
            }
            removeCandidate(host);
        }
        // The built-in default is the last resort and is tried only if no earlier pass already
        // tried it.
        if (firstDomains.add(resolvedBase)) {
            try {
                long requestDeadline = Math.min(deadline, System.nanoTime() + TimeUnit.SECONDS.toNanos(8L));
                u_2 result = requestWithDomain(resolvedBase, resolvedBase, path, headers, formBody, requireSuccess, handler, requestDeadline, version);
                requestDiscoveryRefresh();
                return result;
            } catch (ServiceException exception) {
                throw exception;
            } catch (Exception exception) {
                last = exception;
            }
        }
        // If every attempt was skipped because the host had already been tried, there is no cause
        // to report, so a generic failure is raised instead.
        if (last == null) last = new IOException("请求失败");
        // requestWithDomain throws only IOException, so anything else caught is unchecked.
        if (last instanceof RuntimeException) throw (RuntimeException) last;
        throw (IOException) last;
    }

    /**
     * Sends one request to a single host, with no fallback. The host is the normalized primary
     * domain, else the first discovery candidate, else the remembered base URL, else the default.
     * Discovery is refreshed first only if the cached state is stale, since beforeTime 0 and no
     * force are passed.
     */
    public static u_2 requestPrimary(String path, Headers headers, FormBody formBody, RequestHandler handler) throws IOException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30L);
        long version = nextRequestId();
        DiscoveryState discovery = refreshDiscovery(0L, deadline, false);
        String resolvedBase = defaultBaseUrl();
        String primaryDomain = b_2.l("auth_primary_domain", "");
        String host = AuthManager.normalizeMainDomain(primaryDomain, resolvedBase);
        if (host.isEmpty()) {
            List<String> candidates = parseCandidateHosts(discovery.candidates);
            host = candidates.isEmpty() ? "" : candidates.get(0);
        }
        if (host.isEmpty()) host = resolveBaseUrl();
        return requestWithDomain(host.isEmpty() ? resolvedBase : host, resolvedBase, path, headers, formBody,
                true, handler, deadline, version);
    }

    /**
     * Hands out strictly increasing ids under lock. saveBaseUrl compares these ids to decide which
     * result wins.
     */
    public static long nextRequestId() {
        synchronized (lock) {
            return ++requestSeq;
        }
    }

    /**
     * Builds a LoginResult from data, or from the root when data is absent. A missing user or
     * token raises the caller's message.
     */
    public static LoginResult parseSession(u_2 response, String emptyMessage) throws IOException {
        JSONObject root = (JSONObject) response.l;
        JSONObject data = root.optJSONObject("data");
        if (data == null) data = root;
        JSONObject user = data.optJSONObject("user");
        String token = data.optString("token");
        if (user == null || token.isEmpty()) {
            throw new IOException(emptyMessage);
        }
        // live_uid values are taken only when the response's k flag is set. data is preferred over
        // root for both the id and its expiry. Example: data without live_uid_expires_at but root
        // with it uses root's value.
        boolean playbackAuthCached = response.k && (data.has("live_uid") || root.has("live_uid"));
        String liveUid = playbackAuthCached ? data.optString("live_uid", root.optString("live_uid")) : "";
        long liveUidExpiresAt = playbackAuthCached ? (data.has("live_uid_expires_at")
                ? data.optLong("live_uid_expires_at") : root.optLong("live_uid_expires_at")) : 0L;
        return new LoginResult(token, RequestOptions.fromJson(user), playbackAuthCached,
                liveUid, liveUidExpiresAt, (String) response.m);
    }

    /**
     * Sends to one host and records the outcome. A host other than fallbackBase must return a
     * response with the k flag set, or the call fails. The handler runs before anything is saved,
     * so a response it rejects leaves the stored base URL and primary domain untouched.
     */
    public static u_2 requestWithDomain(String host, String fallbackBase, String path,
            Headers headers, FormBody formBody, boolean requireSuccess, RequestHandler handler,
            long deadline, long version) throws IOException {
        try {
            u_2 response = executeSigned(host, path, headers, formBody, requireSuccess, deadline);
            if (!host.equals(fallbackBase) && !response.k) {
                throw new IOException("备用认证响应未认证");
            }
            handler.handle(response);
            saveBaseUrl(version, host, fallbackBase);
            savePrimaryDomain(response, path, fallbackBase, version);
            return response;
        } catch (ServiceException exception) {
            // A ServiceException from a non-default host with retryable false is rethrown as a
            // plain IOException. requestWithFallback then treats it as a host failure and tries
            // the next host instead of stopping.
            if (!host.equals(fallbackBase) && !exception.retryable) {
                throw new IOException("备用认证响应未认证", exception);
            }
            // The server did answer, even with an error, so the host is still remembered as the
            // base URL.
            saveBaseUrl(version, host, fallbackBase);
            throw exception;
        }
    }

    /**
     * Only /login and /device_login replies may change auth_primary_domain.
     * AuthManager.resolveMainDomain decides the new value from the body and k flag, and a new
     * value is written only when it differs from the current one.
     */
    public static void savePrimaryDomain(u_2 response, String path, String fallbackBase, long version) {
        if (!"/login".equals(path) && !"/device_login".equals(path)) return;
        synchronized (lock) {
            // Does not advance baseUrlVersion. saveBaseUrl has already been called with this same
            // id, so only a newer request's save can block this write.
            if (version < baseUrlVersion) return;
            String localPrimary = b_2.l("auth_primary_domain", "");
            String serverPrimary = AuthManager.resolveMainDomain((JSONObject) response.l, response.k, localPrimary, fallbackBase);
            if (!serverPrimary.equals(localPrimary)) b_2.u("auth_primary_domain", serverPrimary);
        }
    }

    /**
     * Writes the host under auth_base_url unless a newer request already saved one. The default
     * base is stored as an empty string, so resolveBaseUrl falls back to the current default.
     * Example: request 5 saves and sets the version to 5, then request 4 finishing later is
     * ignored, while request 5 itself may save again.
     */
    public static void saveBaseUrl(long version, String baseUrl, String fallbackBase) {
        synchronized (lock) {
            if (version < baseUrlVersion) return;
            baseUrlVersion = version;
            b_2.u("auth_base_url", baseUrl.equals(fallbackBase) ? "" : baseUrl);
        }
    }

    /**
     * Returns cached discovery data when it is under five minutes old. With force, the data must
     * also be newer than beforeTime. A negative age, from a clock moved backwards, counts as
     * stale. If the deadline has passed or another thread is refreshing, the current state is
     * returned unchanged.
     */
    public static DiscoveryState refreshDiscovery(long beforeTime, long deadline, boolean force) {
        DiscoveryState local;
        synchronized (lock) {
            local = loadDiscoveryState();
            long age = System.currentTimeMillis() - local.time;
            if (age >= 0L && age < TimeUnit.MINUTES.toMillis(5L)
                    && (!force || local.time > beforeTime)) return local;
            if (System.nanoTime() >= deadline) return local;
            if (refreshing) return local;
            refreshing = true;
        }
        // The network fetch runs outside the lock, so other callers are not blocked by it. Runtime
        // and linkage errors from the fetch are swallowed and leave the result empty.
        String discovered = "";
        try {
            discovered = fetchDiscoveryCandidates(deadline);
        } catch (RuntimeException | LinkageError ignored) {
        }
        synchronized (lock) {
            try {
                DiscoveryState latest = loadDiscoveryState();
                // The saved time is at least one millisecond after the latest stored time. A
                // forced caller comparing against the old time will therefore see the result as
                // new even if the clock did not advance.
                long updateTime = Math.max(System.currentTimeMillis(), latest.time + 1L);
                local = new DiscoveryState(Math.max(latest.version, local.version) + 1L,
                        updateTime, discovered.isEmpty() ? latest.candidates : discovered);
                saveDiscoveryState(local);
            } finally {
                refreshing = false;
                lock.notifyAll();
            }
        }
        return local;
    }

    /**
     * Schedules at most one background refresh through App.executeSerial, and only when the cached
     * state is stale and no refresh is running. The check and the flag are set under lock, while
     * the scheduling happens after releasing it.
     */
    public static void requestDiscoveryRefresh() {
        synchronized (lock) {
            DiscoveryState local = loadDiscoveryState();
            long age = System.currentTimeMillis() - local.time;
            if (age >= 0L && age < TimeUnit.MINUTES.toMillis(5L) || refreshing || refreshNotified) return;
            refreshNotified = true;
        }
        App.executeSerial(new MaintenanceTask(1));
    }

    /**
     * Fetches up to three result pages within at most 8 seconds of the deadline, and stops on a
     * failed status, a missing body or the last page. Each page context is recorded as a string,
     * so a server repeating a context ends the loop instead of looping. The first request uses an
     * empty object as its context.
     */
    public static String fetchDiscoveryCandidates(long deadline) {
        long limit = Math.min(deadline, System.nanoTime() + TimeUnit.SECONDS.toNanos(8L));
        List<String> pages = new ArrayList<>();
        LinkedHashSet<String> requests = new LinkedHashSet<>();
        JSONObject pageContext = new JSONObject();
        for (int pageIndex = 0; pageIndex < 3; pageIndex++) {
            long remainingNanos = limit - System.nanoTime();
            if (remainingNanos <= 0L || !requests.add(pageContext.toString())) break;
            try {
                Call call = HttpClients.buildPageCall(pageContext);
                call.timeout().timeout(remainingNanos, TimeUnit.NANOSECONDS);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful() || response.body() == null) break;
                    String body = AuthManager.readBody(response.body().source(), 524288L);
                    pages.add(body);
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    if (data == null || !data.optBoolean("has_next_page")) break;
                    pageContext = data.optJSONObject("next_page_context");
                    if (pageContext == null || pageContext.length() == 0) break;
                }
            } catch (Exception ignored) {
                break;
            }
        }
        String fallback = defaultBaseUrl();
        List<TimedToken> tokens = new ArrayList<>();
        // Walks data.module_list_datas, then module_datas, then item_data_lists.item_datas,
        // reading at most 64 entries at each level. ModuleParser.parseAuthToken turns each item
        // into a TimedToken or null. A malformed page is skipped whole.
        for (String body : pages.subList(0, Math.min(pages.size(), 3))) {
            try {
                if (body == null || body.length() > 524288) continue;
                JSONObject data = new JSONObject(body).optJSONObject("data");
                if (data == null) continue;
                JSONArray modules = data.optJSONArray("module_list_datas");
                if (modules == null) continue;
                for (int moduleIndex = 0; moduleIndex < Math.min(modules.length(), 64); moduleIndex++) {
                    JSONObject module = modules.optJSONObject(moduleIndex);
                    JSONArray moduleDataList = module == null ? null : module.optJSONArray("module_datas");
                    if (moduleDataList == null) continue;
                    for (int dataIndex = 0; dataIndex < Math.min(moduleDataList.length(), 64); dataIndex++) {
                        JSONObject moduleData = moduleDataList.optJSONObject(dataIndex);
                        JSONObject itemList = moduleData == null ? null : moduleData.optJSONObject("item_data_lists");
                        JSONArray items = itemList == null ? null : itemList.optJSONArray("item_datas");
                        if (items == null) continue;
                        for (int itemIndex = 0; itemIndex < Math.min(items.length(), 64); itemIndex++) {
                            TimedToken timed = ModuleParser.parseAuthToken(items.optJSONObject(itemIndex), fallback);
                            if (timed != null) tokens.add(timed);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Sorts with ItemComparator(3), then keeps the first three distinct tokens, joined as
        // lines.
        Collections.sort(tokens, new ItemComparator(3));
        LinkedHashSet<String> sorted = new LinkedHashSet<>();
        for (TimedToken timed : tokens) {
            sorted.add(timed.token);
            if (sorted.size() == 3) break;
        }
        return ModuleParser.joinLines(new ArrayList<>(sorted));
    }

    /**
     * Persists the state as time, newline, candidates. The version field is not stored, so a state
     * loaded from storage starts at version 0. Callers in this file hold lock when calling this.
     */
    public static void saveDiscoveryState(DiscoveryState state) {
        discoveryState = state;
        String value = state.time + "\n" + state.candidates;
        b_2.u("auth_discovery_state", value == null ? "" : value);
    }

    /**
     * Parses the stored text once and caches it. Text without a newline is taken entirely as the
     * time and yields no candidates. A non-numeric or negative time becomes 0, which always counts
     * as stale. Example: "1234\nhost-a\nhost-b" gives time 1234 and two candidate lines.
     */
    public static DiscoveryState loadDiscoveryState() {
        if (discoveryState != null) return discoveryState;
        String encoded = b_2.l("auth_discovery_state", "");
        long time = 0L;
        String candidates = "";
        if (encoded != null && !encoded.isEmpty()) {
            int split = encoded.indexOf('\n');
            try {
                time = Long.parseLong(split < 0 ? encoded : encoded.substring(0, split));
            } catch (NumberFormatException ignored) {
            }
            candidates = split < 0 ? "" : encoded.substring(split + 1).trim();
        }
        DiscoveryState state = new DiscoveryState(0L, Math.max(0L, time), candidates);
        discoveryState = state;
        return state;
    }

    /**
     * Removes a failed host and bumps the version but keeps the time. The state stays as fresh as
     * before, so removing a host does not trigger a refresh by itself.
     */
    public static void removeCandidate(String host) {
        synchronized (lock) {
            DiscoveryState local = loadDiscoveryState();
            ArrayList<String> values = parseCandidateHosts(local.candidates);
            if (values.remove(host)) saveDiscoveryState(new DiscoveryState(local.version + 1L, local.time, ModuleParser.joinLines(values)));
        }
    }

    /**
     * Turns newline-separated text into at most three distinct resolved URLs, skipping blank lines
     * and any line AuthUrls.resolveServerUrl rejects with SecurityException. Input over 8192
     * characters is ignored entirely and yields an empty list.
     */
    public static ArrayList<String> parseCandidateHosts(String value) {
        String fallback = defaultBaseUrl();
        LinkedHashSet<String> domains = new LinkedHashSet<>();
        if (value.length() > 8192) return new ArrayList<>();
        for (String line : value.split("\n")) {
            if (line.trim().isEmpty()) continue;
            try {
                domains.add(AuthUrls.resolveServerUrl(line.trim(), fallback));
            } catch (SecurityException ignored) {
            }
            if (domains.size() == 3) break;
        }
        return new ArrayList<>(domains);
    }

    /**
     * Refuses unauthenticated replies. It then requires allow, payment_enabled, login_required and
     * device_bound to be JSON booleans, user to be present as an object or JSON null, and reason
     * to be non-empty. A missing user key fails, because opt returns Java null, which is neither.
     */
    public static AuthResponse parsePlayAuth(JSONObject root, boolean authenticated) throws IOException {
        if (!authenticated) throw new IOException("播放授权响应未认证");
        JSONObject parsed = root.optJSONObject("data");
        if (parsed == null) parsed = root;
        Object user = parsed.opt("user");
        boolean invalidAllowed = !(parsed.opt("allow") instanceof Boolean);
        boolean invalidPayment = !(parsed.opt("payment_enabled") instanceof Boolean);
        boolean invalidLogin = !(parsed.opt("login_required") instanceof Boolean);
        boolean invalidBinding = !(parsed.opt("device_bound") instanceof Boolean);
        boolean userShapeInvalid = user != JSONObject.NULL && !(user instanceof JSONObject);
        String state = parsed.optString("reason");
        if (invalidAllowed || invalidPayment || invalidLogin || invalidBinding || userShapeInvalid || state.isEmpty()) {
            throw new IOException("播放授权返回为空");
        }
        AuthResponse response = new AuthResponse();
        JSONObject source = root.optJSONObject("data");
        if (source == null) source = root;
        response.success = Boolean.TRUE.equals(source.opt("allow"));
        response.state = source.optString("reason");
        response.message = source.optString("message", root.optString("msg"));
        // A negative next_check_seconds is clamped to 0.
        response.statusCode = Math.max(0, source.optInt("next_check_seconds"));
        // live_uid and its expiry are read from data first and then from the root. The vip flag is
        // true if either object has the live_uid key, even with an empty value.
        response.vip = source.has("live_uid") || root.has("live_uid");
        response.token = source.optString("live_uid", root.optString("live_uid"));
        response.expiresAt = source.has("live_uid_expires_at")
                ? source.optLong("live_uid_expires_at") : root.optLong("live_uid_expires_at");
        // The capability value and its expiry are each read from whichever object carries that
        // key, with data first. The expiry is read through CapabilityCache.readExpiry.
        response.unbound = source.has("vstc_capability")
                || source.has("vstc_capability_expires_at")
                || root.has("vstc_capability")
                || root.has("vstc_capability_expires_at");
        response.deviceId = source.has("vstc_capability")
                ? source.optString("vstc_capability")
                : root.optString("vstc_capability");
        response.timestamp = source.has("vstc_capability_expires_at")
                ? CapabilityCache.readExpiry(source)
                : CapabilityCache.readExpiry(root);
        boolean hasTypedState = source.opt("payment_enabled") instanceof Boolean
                && source.opt("login_required") instanceof Boolean
                && source.opt("device_bound") instanceof Boolean
                && (source.opt("user") == JSONObject.NULL || source.opt("user") instanceof JSONObject);
        response.vipActive = hasTypedState;
        response.loggedIn = !hasTypedState || Boolean.TRUE.equals(source.opt("payment_enabled"));
        response.bound = response.vipActive && Boolean.TRUE.equals(source.opt("login_required"));
        response.expired = response.vipActive && Boolean.TRUE.equals(source.opt("device_bound"));
        response.needsRefresh = source.opt("user") instanceof JSONObject;
        response.user = RequestOptions.fromJson(source.optJSONObject("user"));
        return response;
    }

    /**
     * Sends the installation id, and the device token and live uid only when they are non-empty.
     * requireSuccess is false, so a refusal code still reaches parsePlayAuth instead of being
     * thrown.
     */
    public static AuthResponse fetchPlayAuth(SessionState session, String memberToken) throws IOException {
        String deviceUuid = AuthManager.getInstallationId();
        String deviceToken = session.getToken();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("device_uuid", deviceUuid == null ? "" : deviceUuid);
        String normalizedToken = deviceToken == null ? "" : deviceToken;
        if (!normalizedToken.isEmpty()) params.put("device_token", normalizedToken);
        String liveUid = AuthManager.getLiveUid();
        if (!liveUid.isEmpty()) params.put("live_uid", liveUid);
        u_2 response = requestWithFallback("/play_auth", authHeaders(memberToken, deviceToken == null ? "" : deviceToken),
                toFormBody(params), false, new ResponseParser(7));
        return parsePlayAuth((JSONObject) response.l, response.k);
    }

    /**
     * Redeems a card for a logged-in account. client_request_id is passed through with the card
     * code, and ResponseParser(5) checks the reply before it is read here.
     */
    public static Placeholder redeemCard(Account account, String cardCode, String clientRequestId) throws IOException {
        ArrayMap<String, String> params = newAccountParams(account);
        params.put("card_code", cardCode);
        params.put("client_request_id", clientRequestId);
        u_2 response = postAuthenticated(account, "/membership_card_redeem", params, new ResponseParser(5));
        JSONObject body = (JSONObject) response.l;
        // The redemption object is looked up on the unwrapped body. A missing one is replaced by
        // an empty object, so the reads below yield defaults instead of throwing.
        body = AuthManager.unwrapData(body);
        JSONObject redemption = body.optJSONObject("redemption");
        if (redemption == null) redemption = new JSONObject();

        String maskedCard = redemption.optString("card_tail");
        long fulfilledAt = redemption.optLong("fulfilled_at");
        // Entitlement fields come from a nested entitlement object when one exists, otherwise from
        // the unwrapped body itself.
        JSONObject entitlement = AuthManager.unwrapData(body);
        JSONObject nestedEntitlement = entitlement.optJSONObject("entitlement");
        if (nestedEntitlement != null) entitlement = nestedEntitlement;
        boolean active = entitlement.optBoolean("active");
        String groupId = entitlement.optString("group_id");
        long expiresAt = entitlement.optLong("expires_at");
        String expireText = entitlement.optString("expire_text");
        boolean permanent = entitlement.optBoolean("permanent");

        Placeholder result = new Placeholder();
        return result;
    }
}
