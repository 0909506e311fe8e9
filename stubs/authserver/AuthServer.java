// Stand-in for the app's auth and membership server (a sign-in and billing service): HTTPS on 127.0.0.1 under the host of hsjtv.base_url, speaking the signed, encrypted protocol of app.auth.AuthApi with the hsjtv stand-in's keys, and answering from accounts, devices, codes, orders and cards kept in memory, and from the operator settings file named by authserver.operator (system settings, notice, update offer). E-mail codes go to the mailbox file named by authserver.mailbox. Orders stay unpaid unless a test's own call marks one paid, and close when they expire.
package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthServer {

    public static final String PREFIX = "/api.php/vodapp";
    private static final String CARD_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom random = new SecureRandom();

    public static HttpsServer server;
    static SSLContext tls;
    /** The base URL the server answers on (hsjtv.base_url with the bound port). */
    public static String baseUrl;

    /** The server's own settings, as its operator would set them (the operator settings file); tests may change them. */
    public static JSONObject system = new JSONObject();
    public static JSONObject notice;
    public static JSONObject upgrade;
    private static byte[] apk;
    /** How long a new order may be paid, in seconds; tests may shorten it. */
    public static int orderSeconds = 900;
    /** The path whose next answer is lost after the work is done, as behind a failing gateway; a test's own setting. */
    public static String loseNextAnswer;

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, Device> devices = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, Integer> cards = new HashMap<>();
    static final HashSet<String> nonces = new HashSet<>();
    static final Map<String, JSONObject> answered = new HashMap<>();
    static final Object[][] plans = {{"month", "月度会员", 30, 1500L}, {"year", "年度会员", 365, 12800L}};

    static final class Account {
        int id;
        String email;
        String password;
        long vipUntil;
    }

    static final class Device {
        String uuid;
        String token;
        int userId;
        String capability;
        long capabilityExpiresAt;
    }

    static final class Order {
        String orderNo;
        int userId;
        String planCode;
        int planVersion;
        String clientRequestId;
        boolean paid;
        long expiresAt;
    }

    /** Starts the server once and points hsjtv.base_url at its port. */
    public static synchronized String start() throws Exception {
        if (server != null) return baseUrl;
        URI configured = URI.create(System.getProperty("hsjtv.base_url"));
        KeyStore store = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("authserver.keystore_password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("authserver.keystore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        tls = context;
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", configured.getPort() < 0 ? 0 : configured.getPort()), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext(PREFIX, AuthServer::handle);
        https.createContext("/download/", AuthServer::download);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        server = https;
        baseUrl = "https://" + configured.getHost() + ":" + https.getAddress().getPort() + PREFIX;
        System.setProperty("hsjtv.base_url", baseUrl);
        String operator = System.getProperty("authserver.operator");
        if (operator != null) {
            // {"system": {...}, "notice": {...}, "upgrade": {"apk": <file>, "version_code": n, "version_name": "..."}}
            JSONObject settings = new JSONObject(Files.readString(Path.of(operator)));
            if (settings.has("system")) system = settings.getJSONObject("system");
            notice = settings.optJSONObject("notice");
            JSONObject offer = settings.optJSONObject("upgrade");
            if (offer != null) publishUpdate(Files.readAllBytes(Path.of(offer.getString("apk"))), offer.getInt("version_code"), offer.getString("version_name"), null);
        }
        return baseUrl;
    }

    // ---- what a test (the operator's side) may do ----

    /** The last e-mail code mailed to this address for this purpose, read from the mailbox, or null. */
    public static String emailCode(String email, String purpose) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(mailbox())) if (line.startsWith(email + " " + purpose + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        return code;
    }

    /** Marks an open order paid, as the payment provider's notice would, and fulfils it; false for a paid or closed order. */
    public static synchronized boolean markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid || closed(order)) return false;
        order.paid = true;
        extend(accountById(order.userId), (Integer) plan(order.planCode)[2]);
        return true;
    }

    /** Issues a recharge card worth the given days and returns its code. */
    public static synchronized String issueCard(int days) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 26; i++) code.append(CARD_ALPHABET.charAt(random.nextInt(CARD_ALPHABET.length())));
        cards.put(code.toString(), days);
        return code.toString();
    }

    /** Unbinds a device from its account, as the operator's console would. */
    public static synchronized void unbindDevice(String uuid) {
        Device device = devices.get(uuid);
        if (device != null) device.userId = 0;
    }

    /** Publishes an app update: the server offers this APK with its size and SHA-256. */
    public static synchronized void publishUpdate(byte[] file, int versionCode, String versionName, String sha256) throws JSONException {
        apk = file;
        upgrade = new JSONObject().put("enabled", true).put("version_code", versionCode).put("version_name", versionName)
                .put("apk_url", baseUrl.replace(PREFIX, "/download/app.apk")).put("apk_size", file.length)
                .put("apk_sha256", sha256 == null ? sha256Hex(file) : sha256).put("message", "新版本 " + versionName);
    }

    // ---- transport ----

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        int status = 200;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> params = open(exchange, path, body);
            boolean lost;
            synchronized (AuthServer.class) {
                answer = ok(route(path, params, bearer(exchange), header(exchange, "X-Device-Token")));
                lost = path.equals(loseNextAnswer);
                if (lost) loseNextAnswer = null;
            }
            if (lost) {
                send(exchange, 502, new byte[0]);
                return;
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = error(refusal.status, refusal.getMessage(), refusal.errorCode);
        } catch (Exception exception) {
            status = 500;
            answer = error(500, "服务器错误", "SERVER_ERROR");
        }
        try {
            byte[] iv = bytes(12);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String text = new JSONObject().put("enc", 1).put("alg", "AES-256-GCM").put("iv", b64.encodeToString(iv))
                    .put("data", b64.encodeToString(crypt(answer.toString().getBytes(StandardCharsets.UTF_8), iv, Cipher.ENCRYPT_MODE))).toString();
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            byte[] nonce = bytes(16);
            String hash = sha256Hex(text.getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("X-HSJ-Timestamp", timestamp);
            exchange.getResponseHeaders().set("X-HSJ-Nonce", hex(nonce));
            exchange.getResponseHeaders().set("X-HSJ-Signature", sign("hsjtv.secret", timestamp, hex(nonce), hash));
            send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception exception) {
            send(exchange, 500, new byte[0]);
        }
    }

    private static void download(HttpExchange exchange) throws IOException {
        byte[] file;
        synchronized (AuthServer.class) {
            file = apk;
        }
        if (file == null) send(exchange, 404, new byte[0]);
        else send(exchange, 200, file);
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Checks the request's signature headers and opens its encrypted envelope. */
    private static Map<String, String> open(HttpExchange exchange, String path, byte[] body) throws Exception {
        String timestamp = header(exchange, "X-HSJ-Timestamp");
        String nonce = header(exchange, "X-HSJ-Nonce");
        String hash = sha256Hex(body);
        if (!System.getProperty("hsjtv.key_version").equals(header(exchange, "X-HSJ-Key-Version"))) throw new Refusal(401, "密钥版本无效", "BAD_KEY_VERSION");
        if (!hash.equals(header(exchange, "X-HSJ-Body-SHA256"))) throw new Refusal(401, "请求摘要无效", "BAD_BODY_HASH");
        if (!sign("hsjtv.secret", "POST", path, timestamp, nonce, hash).equals(header(exchange, "X-HSJ-Signature"))) throw new Refusal(401, "请求签名无效", "BAD_SIGNATURE");
        long age = System.currentTimeMillis() / 1000L - Long.parseLong(timestamp);
        if (Math.abs(age) > 300) throw new Refusal(401, "请求已过期", "EXPIRED_REQUEST");
        synchronized (nonces) {
            if (!nonce.matches("[0-9a-f]{32}") || !nonces.add(nonce)) throw new Refusal(401, "请求重复", "REPLAYED_REQUEST");
        }
        Map<String, String> envelope = form(new String(body, StandardCharsets.UTF_8));
        if (!"1".equals(envelope.get("enc")) || !"AES-256-GCM".equals(envelope.get("alg"))) throw new Refusal(400, "请求未加密", "NOT_ENCRYPTED");
        Base64.Decoder b64 = Base64.getUrlDecoder();
        byte[] plain = crypt(b64.decode(envelope.get("data")), b64.decode(envelope.get("iv")), Cipher.DECRYPT_MODE);
        return form(new String(plain, StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int split = pair.indexOf('=');
            String name = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    static String bearer(HttpExchange exchange) {
        String value = header(exchange, "Authorization");
        return value.startsWith("Bearer ") ? value.substring(7) : "";
    }

    /** The hsjtv signature: hex HMAC-SHA256 with the secret of that setting over the parts joined by '\n'. */
    static String sign(String secretProperty, String... parts) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(System.getProperty(secretProperty).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(String.join("\n", parts).getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] crypt(byte[] input, byte[] iv, int mode) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update("crypto\n".getBytes(StandardCharsets.UTF_8));
        byte[] key = sha.digest(System.getProperty("hsjtv.secret").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(input);
    }

    static String sha256Hex(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    static String hex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("error_code", "").put("data", data);
    }

    private static JSONObject error(int code, String message, String errorCode) {
        try {
            return new JSONObject().put("code", code).put("msg", message).put("error_code", errorCode);
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
    }

    static final class Refusal extends Exception {
        final int status;
        final String errorCode;

        Refusal(int status, String message, String errorCode) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    // ---- the service ----

    private static JSONObject route(String path, Map<String, String> p, String token, String deviceToken) throws Exception {
        switch (path) {
            case "/email_code": return emailCode(p);
            case "/register": return register(p);
            case "/login": return login(p);
            case "/reset_password": return resetPassword(p);
            case "/change_password": return changePassword(p, member(token));
            case "/device_login": return deviceLogin(p, token, deviceToken);
            case "/status": return new JSONObject().put("user", user(member(token), p.get("device_uuid")));
            case "/play_auth": return playAuth(p, token, deviceToken);
            case "/logout": return once("/logout " + p.get("logout_id"), () -> logout(p, member(token), deviceToken));
            case "/membership_plans": return plans(member(token));
            case "/membership_order_create": return createOrder(p, member(token));
            case "/membership_order_status": return new JSONObject().put("order", orderJson(ownOrder(p.get("order_no"), member(token))));
            case "/membership_order_history": return history(p, member(token));
            case "/membership_card_redeem": return once("/membership_card_redeem " + p.get("client_request_id"), () -> redeem(p, member(token)));
            default: throw new Refusal(404, "接口不存在", "NOT_FOUND");
        }
    }

    private static JSONObject emailCode(Map<String, String> p) throws Exception {
        String email = p.getOrDefault("email", "");
        String purpose = p.getOrDefault("purpose", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(422, "邮箱格式不正确", "INVALID_EMAIL");
        if ("register".equals(purpose) && accounts.containsKey(email)) throw new Refusal(409, "该邮箱已注册", "EMAIL_TAKEN");
        if ("reset".equals(purpose) && !accounts.containsKey(email)) throw new Refusal(404, "该邮箱未注册", "EMAIL_NOT_FOUND");
        if (!"register".equals(purpose) && !"reset".equals(purpose)) throw new Refusal(422, "验证码用途无效", "INVALID_PURPOSE");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + email, code);
        // Delivered as a mail server would: a line in the mailbox file, and in the log.
        Files.writeString(mailbox(), email + " " + purpose + " " + code + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.println("authserver: mailed " + email + " the " + purpose + " code " + code + " (" + mailbox().toAbsolutePath() + ")");
        return new JSONObject().put("sent", true);
    }

    private static Path mailbox() {
        return Path.of(System.getProperty("authserver.mailbox", "target/mailbox.txt"));
    }

    /** Answers a request retried with the same request id with the first result, as the app expects after a lost answer. */
    private static JSONObject once(String request, Callable<JSONObject> work) throws Exception {
        if (!answered.containsKey(request)) answered.put(request, work.call());
        return answered.get(request);
    }

    private static void checkCode(String purpose, Map<String, String> p, String passwordKey) throws Refusal {
        String email = p.getOrDefault("email", "");
        String code = codes.get(purpose + ":" + email);
        if (code == null || !code.equals(p.get("email_code"))) throw new Refusal(422, "验证码错误或已过期", "INVALID_EMAIL_CODE");
        newPassword(p, passwordKey);
        codes.remove(purpose + ":" + email);
    }

    /** The new password of a form: 6 to 64 characters, and confirmed. */
    private static String newPassword(Map<String, String> p, String key) throws Refusal {
        String password = p.getOrDefault(key, "");
        if (password.length() < 6 || password.length() > 64) throw new Refusal(422, "密码长度需为 6 到 64 位", "INVALID_PASSWORD");
        if (!password.equals(p.get("password_confirmation"))) throw new Refusal(422, "两次输入的密码不一致", "PASSWORD_MISMATCH");
        return password;
    }

    private static JSONObject register(Map<String, String> p) throws Exception {
        String email = p.getOrDefault("email", "");
        if (accounts.containsKey(email)) throw new Refusal(409, "该邮箱已注册", "EMAIL_TAKEN");
        checkCode("register", p, "password");
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.email = email;
        account.password = p.get("password");
        accounts.put(email, account);
        return session(account, p.get("device_uuid"));
    }

    private static JSONObject login(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.getOrDefault("username", ""));
        if (account == null || !account.password.equals(p.get("password"))) throw new Refusal(401, "账号或密码错误", "INVALID_CREDENTIALS");
        return session(account, p.get("device_uuid"));
    }

    private static JSONObject resetPassword(Map<String, String> p) throws Exception {
        Account account = accounts.get(p.getOrDefault("email", ""));
        if (account == null) throw new Refusal(404, "该邮箱未注册", "EMAIL_NOT_FOUND");
        checkCode("reset", p, "new_password");
        account.password = p.get("new_password");
        tokens.values().removeIf(id -> id == account.id);
        return session(account, p.get("device_uuid"));
    }

    private static JSONObject changePassword(Map<String, String> p, Account account) throws Exception {
        if (!account.password.equals(p.get("old_password"))) throw new Refusal(422, "原密码错误", "INVALID_OLD_PASSWORD");
        account.password = newPassword(p, "new_password");
        tokens.values().removeIf(id -> id == account.id);
        return session(account, p.get("device_uuid"));
    }

    private static JSONObject session(Account account, String deviceUuid) throws Exception {
        String token = hex(bytes(24));
        tokens.put(token, account.id);
        // Signing in on a known device binds it to the account.
        Device device = deviceUuid == null ? null : devices.get(deviceUuid);
        if (device != null) device.userId = account.id;
        return new JSONObject().put("token", token).put("user", user(account, deviceUuid));
    }

    private static JSONObject deviceLogin(Map<String, String> p, String token, String deviceToken) throws Exception {
        String uuid = p.getOrDefault("device_uuid", "");
        if (uuid.isEmpty()) throw new Refusal(422, "设备标识缺失", "DEVICE_REQUIRED");
        Device device = devices.get(uuid);
        if (device == null || !device.token.equals(deviceToken)) {
            // A new device, or one whose credential was lost, gets a fresh device token.
            if (device == null) {
                device = new Device();
                device.uuid = uuid;
                devices.put(uuid, device);
            }
            device.token = hex(bytes(24));
        }
        Integer userId = token.isEmpty() ? null : tokens.get(token);
        if (!token.isEmpty() && userId == null) throw new Refusal(401, "登录已失效，请重新登录", "TOKEN_INVALID");
        if (userId != null) device.userId = userId;
        Account account = accountById(device.userId);
        long now = System.currentTimeMillis() / 1000L;
        JSONObject deviceJson = new JSONObject().put("device_uuid", uuid).put("status", "active").put("enabled", true)
                .put("device_bound", account != null).put("bound_user_id", device.userId)
                .put("can_play", account != null && account.vipUntil > now).put("payment_enabled", true)
                .put("expire_time", account == null ? 0 : account.vipUntil).put("expire_text", account == null ? "" : date(account.vipUntil))
                .put("message", account == null ? "设备未绑定账号" : "设备已绑定");
        JSONObject answer = new JSONObject().put("token", device.token).put("server_time", now)
                .put("device", deviceJson).put("system", system);
        if (notice != null) answer.put("notice", notice);
        if (upgrade != null) answer.put("upgrade", upgrade);
        return answer;
    }

    private static JSONObject playAuth(Map<String, String> p, String token, String deviceToken) throws Exception {
        Account account = account(token);
        Device device = devices.get(p.getOrDefault("device_uuid", ""));
        String reason;
        String message;
        if (account == null) {
            reason = "LOGIN_REQUIRED";
            message = "请先登录会员账号";
        } else if (deviceToken.isEmpty()) {
            reason = "DEVICE_TOKEN_REQUIRED";
            message = "请先验证设备";
        } else if (device == null || !device.token.equals(deviceToken)) {
            reason = "DEVICE_TOKEN_INVALID";
            message = "设备凭证无效，请重新验证设备";
        } else if (device.userId != account.id) {
            reason = "DEVICE_UNBOUND";
            message = "当前设备未绑定该账号";
        } else if (account.vipUntil <= System.currentTimeMillis() / 1000L) {
            reason = "VIP_REQUIRED";
            message = "会员未开通或已到期，请先开通会员";
        } else {
            reason = "OK";
            message = "";
        }
        JSONObject answer = new JSONObject().put("allow", "OK".equals(reason)).put("payment_enabled", true)
                .put("login_required", account == null).put("device_bound", device != null && account != null && device.userId == account.id)
                .put("user", account == null ? JSONObject.NULL : user(account, p.get("device_uuid")))
                .put("reason", reason).put("message", message).put("next_check_seconds", 300);
        if (!"OK".equals(reason)) return answer;
        // An allowed play is issued a live uid and a broker capability for this account and device, both expiring.
        device.capability = "vc1." + hex(bytes(12)) + "." + hex(bytes(32));
        device.capabilityExpiresAt = System.currentTimeMillis() / 1000L + 900;
        return answer.put("live_uid", hex(bytes(16))).put("live_uid_expires_at", device.capabilityExpiresAt)
                .put("vstc_capability", device.capability).put("vstc_capability_expires_at", device.capabilityExpiresAt);
    }

    /** The broker's check: the member token's account is a member now, on its bound device, holding the unexpired capability issued to it there. */
    static synchronized boolean entitled(String token, String deviceToken, String deviceUuid, String capability) {
        Account account = account(token);
        Device device = devices.get(deviceUuid);
        long now = System.currentTimeMillis() / 1000L;
        return account != null && account.vipUntil > now && device != null && device.token.equals(deviceToken) && device.userId == account.id
                && capability.equals(device.capability) && device.capabilityExpiresAt > now;
    }

    private static JSONObject logout(Map<String, String> p, Account account, String deviceToken) throws Exception {
        Device device = devices.get(p.getOrDefault("device_uuid", ""));
        if (device == null || !device.token.equals(deviceToken)) throw new Refusal(401, "设备凭证无效", "DEVICE_TOKEN_INVALID");
        device.userId = 0;
        tokens.values().removeIf(id -> id == account.id);
        return new JSONObject().put("unbound", true).put("device_uuid", device.uuid).put("logout_id", p.get("logout_id")).put("user_id", account.id);
    }

    private static JSONObject plans(Account account) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] plan : plans) {
            list.put(new JSONObject().put("plan_code", plan[0]).put("plan_name", plan[1]).put("duration_days", plan[2])
                    .put("amount_minor", plan[3]).put("currency", "CNY").put("device_quota", 1).put("active", true));
        }
        boolean sales = system.optBoolean("sales_enabled");
        return new JSONObject().put("enabled", sales).put("payment_enabled", system.optBoolean("provider_enabled"))
                .put("service_open", sales || system.optBoolean("card_redeem_enabled")).put("plans", list);
    }

    private static JSONObject createOrder(Map<String, String> p, Account account) throws Exception {
        String requestId = p.getOrDefault("client_request_id", "");
        if (requestId.isEmpty()) throw new Refusal(422, "请求标识缺失", "INVALID_REQUEST");
        for (Order order : orders.values()) {
            if (order.userId == account.id && order.clientRequestId.equals(requestId)) return new JSONObject().put("order", orderJson(order));
        }
        Object[] plan = plan(p.get("plan_code"));
        if (plan == null) throw new Refusal(404, "套餐不存在", "PLAN_NOT_FOUND");
        Order order = new Order();
        order.orderNo = "HSJ" + hex(bytes(8)).toUpperCase();
        order.userId = account.id;
        order.planCode = (String) plan[0];
        order.planVersion = Integer.parseInt(p.getOrDefault("plan_version", "0"));
        order.clientRequestId = requestId;
        order.expiresAt = System.currentTimeMillis() / 1000L + orderSeconds;
        orders.put(order.orderNo, order);
        return new JSONObject().put("order", orderJson(order));
    }

    private static Order ownOrder(String orderNo, Account account) throws Refusal {
        Order order = orders.get(orderNo);
        if (order == null || order.userId != account.id) throw new Refusal(404, "订单不存在", "ORDER_NOT_FOUND");
        return order;
    }

    private static JSONObject orderJson(Order order) throws Exception {
        Object[] plan = plan(order.planCode);
        JSONObject json = new JSONObject().put("order_no", order.orderNo)
                .put("payment_state", order.paid ? "PAID" : closed(order) ? "CLOSED" : "PENDING").put("fulfillment_state", order.paid ? "FULFILLED" : "PENDING")
                .put("poll_after_seconds", 3).put("plan_code", order.planCode).put("plan_name", plan[1]).put("duration_days", plan[2])
                .put("amount_minor", plan[3]).put("currency", "CNY").put("plan_version", order.planVersion)
                .put("client_request_id", order.clientRequestId).put("expires_at", order.expiresAt);
        if (!order.paid && !closed(order)) json.put("qr_payload", "https://qr.alipay.com/" + order.orderNo);
        return json;
    }

    private static JSONObject history(Map<String, String> p, Account account) throws Exception {
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        int start = p.containsKey("cursor") ? Integer.parseInt(p.get("cursor")) : 0;
        List<Order> own = new ArrayList<>();
        for (Order order : orders.values()) if (order.userId == account.id) own.add(0, order);
        JSONArray list = new JSONArray();
        for (int i = start; i < Math.min(own.size(), start + limit); i++) list.put(orderJson(own.get(i)));
        return new JSONObject().put("orders", list).put("next_cursor", start + limit < own.size() ? String.valueOf(start + limit) : "");
    }

    private static JSONObject redeem(Map<String, String> p, Account account) throws Exception {
        String code = p.getOrDefault("card_code", "");
        Integer days = cards.remove(code);
        if (days == null) throw new Refusal(404, "卡密无效或已使用", "CARD_INVALID");
        extend(account, days);
        return new JSONObject()
                .put("redemption", new JSONObject().put("card_tail", code.substring(code.length() - 4)).put("fulfilled_at", System.currentTimeMillis() / 1000L))
                .put("entitlement", new JSONObject().put("active", true).put("group_id", "vip").put("expires_at", account.vipUntil)
                        .put("expire_text", date(account.vipUntil)).put("permanent", false));
    }

    // ---- records ----

    private static Account member(String token) throws Refusal {
        Account account = account(token);
        if (account == null) throw new Refusal(401, "登录已失效，请重新登录", "TOKEN_INVALID");
        return account;
    }

    /** The account a member token is for, null for none. */
    private static Account account(String token) {
        Integer id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : accountById(id);
    }

    private static Account accountById(int id) {
        for (Account account : accounts.values()) if (account.id == id) return account;
        return null;
    }

    /** An unpaid order closes when it expires. */
    private static boolean closed(Order order) {
        return !order.paid && System.currentTimeMillis() / 1000L >= order.expiresAt;
    }

    private static Object[] plan(String code) {
        for (Object[] plan : plans) if (plan[0].equals(code)) return plan;
        return null;
    }

    private static void extend(Account account, int days) {
        long now = System.currentTimeMillis() / 1000L;
        account.vipUntil = Math.max(now, account.vipUntil) + days * 86400L;
    }

    private static JSONObject user(Account account, String deviceUuid) throws JSONException {
        Device device = deviceUuid == null ? null : devices.get(deviceUuid);
        boolean vip = account.vipUntil > System.currentTimeMillis() / 1000L;
        return new JSONObject().put("id", account.id).put("username", account.email).put("level_name", vip ? "会员" : "普通用户")
                .put("device_bound", device != null && device.userId == account.id).put("vip", vip).put("vip_valid", vip)
                .put("expire_time", account.vipUntil).put("expire_text", account.vipUntil == 0 ? "" : date(account.vipUntil));
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    static byte[] bytes(int count) {
        byte[] out = new byte[count];
        random.nextBytes(out);
        return out;
    }
}
