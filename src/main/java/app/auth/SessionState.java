/*
 * Holds the session returned by the auth server: token, device status, server config, notice,
 * upgrade info and live/VSTC identifiers, plus flags telling whether the data came from an
 * authenticated request. parseResponse builds a state from a raw response and accepts several key
 * aliases and both nested and flat layouts. toJson writes the state with _hsj_* markers, and parse
 * reads that cached form back, taking the authentication flags only from those markers.
 * applyAuthPolicy replaces config and device from an AuthResponse, and withToken or withoutToken
 * derive a copy with the device unbound.
 */
package app.auth;

import org.json.JSONObject;

public final class SessionState {
    public String token;
    public DeviceInfo device;
    public ServerConfig config;
    public Notice notice;
    public UpdateInfo upgrade;
    public long serverTime;
    public String vstcAuthBase;
    /**
     * True only for states parsed from an authenticated request; it gates vstcAuthBase both when
     * writing and when parsing.
     */
    public boolean authenticated;
    /**
     * These two are set together with authenticated by parseResponse, restored separately from
     * cache markers by parse, and forced true by applyAuthPolicy.
     */
    public boolean playbackPolicyAuthenticated;
    public boolean deviceBindingAuthenticated;
    public String liveUid;
    public long liveUidExpiresAt;
    public String vstcCapability;
    public long vstcCapabilityExpiresAt;
    /**
     * True only when an authenticated response carried either capability key. vstcCapability and
     * its expiry are filled only then, and a state read back through parse never has them.
     */
    public boolean vstcCapabilityPresent;

    /**
     * The null-safe getters return a fresh default object without storing it, so changes made to a
     * returned default are lost.
     */
    public DeviceInfo getDevice() {
        return device == null ? new DeviceInfo() : device;
    }

    public Notice getNotice() {
        return notice == null ? new Notice() : notice;
    }

    public ServerConfig getConfig() {
        return config == null ? new ServerConfig() : config;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public UpdateInfo getUpgrade() {
        return upgrade == null ? new UpdateInfo() : upgrade;
    }

    /**
     * Playback is allowed whenever the policy was not authenticated; otherwise it follows
     * config.paymentEnabled, which applyAuthPolicy sets from response.loggedIn.
     */
    public boolean isPlaybackAllowed() {
        return !playbackPolicyAuthenticated || getConfig().paymentEnabled;
    }

    public void applyAuthPolicy(AuthResponse response) {
        // Does nothing unless response.vipActive is set. Otherwise config and device are replaced
        // by new objects, so references taken earlier keep the old values.
        if (!response.vipActive) return;
        ServerConfig currentConfig = getConfig();
        ServerConfig policyConfig = new ServerConfig();
        // Only paymentEnabled and forceLogin come from the response (loggedIn and bound); every
        // other config field is carried over.
        policyConfig.paymentEnabled = response.loggedIn;
        policyConfig.forceLogin = response.bound;
        policyConfig.salesEnabled = currentConfig.salesEnabled;
        policyConfig.providerEnabled = currentConfig.providerEnabled;
        policyConfig.cardRedeemEnabled = currentConfig.cardRedeemEnabled;
        policyConfig.deviceBindEnabled = currentConfig.deviceBindEnabled;
        policyConfig.playAuthIntervalMinutes = currentConfig.playAuthIntervalMinutes;
        policyConfig.customerService = currentConfig.customerService;
        policyConfig.siteUrl = currentConfig.siteUrl;
        policyConfig.officialWebsiteUrl = currentConfig.officialWebsiteUrl;
        policyConfig.vodConfigUrl = currentConfig.vodConfigUrl;
        policyConfig.liveConfigUrl = currentConfig.liveConfigUrl;
        policyConfig.repoDomains = currentConfig.repoDomains;
        policyConfig.vstcLiveEnabled = currentConfig.vstcLiveEnabled;
        policyConfig.vstcBrokerUrl = currentConfig.vstcBrokerUrl;
        config = policyConfig;
        // The bound user id is read only when needsRefresh is set, using a new RequestOptions' id
        // when user is null.
        int boundUserId = response.needsRefresh ? (response.user == null ? new RequestOptions() : response.user).id : 0;
        DeviceInfo currentDevice = getDevice();
        DeviceInfo policyDevice = new DeviceInfo();
        policyDevice.uuid = currentDevice.uuid;
        policyDevice.status = currentDevice.status;
        policyDevice.enabled = currentDevice.enabled;
        // deviceBound needs both response.expired and a positive id; e.g. expired true with id 0
        // leaves the device unbound with boundUserId 0.
        policyDevice.deviceBound = response.expired && boundUserId > 0;
        policyDevice.boundUserId = policyDevice.deviceBound ? boundUserId : 0;
        policyDevice.canPlay = response.success;
        policyDevice.paymentEnabled = currentDevice.paymentEnabled;
        policyDevice.expireTime = currentDevice.expireTime;
        policyDevice.expireText = currentDevice.expireText;
        policyDevice.message = currentDevice.message;
        device = policyDevice;
        // Setting both flags makes isPlaybackAllowed follow the new paymentEnabled, and carries
        // the flags into the markers written by toJson.
        playbackPolicyAuthenticated = true;
        deviceBindingAuthenticated = true;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // Each section is written through its getter, so a null section becomes a default object.
        // A failing put skips the rest of this block but not the markers below.
        try {
            // No live uid or VSTC capability is written, so neither survives a round trip through
            // parse.
            json.put("token", getToken()).put("server_time", serverTime);
            json.put("device", getDevice().toJson());
            json.put("system", getConfig().toJson());
            json.put("notice", getNotice().toJson());
            json.put("upgrade", getUpgrade().toJson());
        } catch (Exception ignored) {
        }
        try {
            // parse checks for the value 2 before honouring any other marker. The base is written
            // only when authenticated and is an empty string otherwise.
            json.put("_hsj_device_cache", 2);
            json.put("_hsj_vstc_response_authenticated", authenticated);
            json.put("_hsj_vstc_auth_base", authenticated && vstcAuthBase != null ? vstcAuthBase : "");
            json.put("_hsj_playback_policy_authenticated", playbackPolicyAuthenticated);
            json.put("_hsj_device_binding_authenticated", deviceBindingAuthenticated);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /**
     * Keeps config, notice, upgrade, server time and both policy flags, sets the new token, and
     * unbinds the device through unboundCopy. Non-null sections are shared with source, not
     * copied, and authenticated, vstcAuthBase, live uid and capability fields stay at their
     * defaults.
     */
    public static SessionState withToken(SessionState source, String token) {
        SessionState sessionState = new SessionState();
        sessionState.token = token;
        sessionState.device = source.getDevice().unboundCopy();
        sessionState.config = source.getConfig();
        sessionState.notice = source.getNotice();
        sessionState.upgrade = source.getUpgrade();
        sessionState.serverTime = source.serverTime;
        sessionState.playbackPolicyAuthenticated = source.playbackPolicyAuthenticated;
        sessionState.deviceBindingAuthenticated = source.deviceBindingAuthenticated;
        return sessionState;
    }

    // Same copy as withToken, but the token stays unset.
    public SessionState withoutToken() {
        SessionState sessionState = new SessionState();
        sessionState.device = getDevice().unboundCopy();
        sessionState.config = getConfig();
        sessionState.notice = getNotice();
        sessionState.upgrade = getUpgrade();
        sessionState.serverTime = serverTime;
        sessionState.playbackPolicyAuthenticated = playbackPolicyAuthenticated;
        sessionState.deviceBindingAuthenticated = deviceBindingAuthenticated;
        return sessionState;
    }

    /**
     * Any exception, including unparseable text, yields an empty SessionState, so callers always
     * get a non-null state.
     */
    public static SessionState parse(String rawText) {
        try {
            JSONObject json = new JSONObject(rawText);
            // The _hsj_* markers are written by toJson(); capabilities are never restored from a cached copy.
            boolean tagged = json.optInt("_hsj_device_cache") == 2;
            // Untagged input, such as a raw server response, yields false for every flag. With the
            // tag present, each policy flag defaults to the response flag when its own key is
            // missing.
            boolean trustedResponse = tagged &&
                    json.optBoolean("_hsj_vstc_response_authenticated", false);
            String trustedBase = trustedResponse ? json.optString("_hsj_vstc_auth_base") : "";
            boolean playbackPolicy = tagged &&
                    json.optBoolean("_hsj_playback_policy_authenticated", trustedResponse);
            boolean deviceBinding = tagged &&
                    json.optBoolean("_hsj_device_binding_authenticated", trustedResponse);
            // Stripping the capability keys from both root and data keeps parseResponse from
            // setting vstcCapabilityPresent for a cached state.
            json.remove("_hsj_device_cache");
            json.remove("_hsj_vstc_response_authenticated");
            json.remove("_hsj_vstc_auth_base");
            json.remove("_hsj_playback_policy_authenticated");
            json.remove("_hsj_device_binding_authenticated");
            json.remove("vstc_capability");
            json.remove("vstc_capability_expires_at");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                data.remove("vstc_capability");
                data.remove("vstc_capability_expires_at");
            }
            SessionState sessionState = parseResponse(json, trustedResponse);
            // authenticated equals trustedResponse here, so the base is kept only for tagged
            // caches whose response marker was true.
            sessionState.vstcAuthBase = sessionState.authenticated && trustedBase != null
                    ? trustedBase : "";
            sessionState.playbackPolicyAuthenticated = playbackPolicy;
            sessionState.deviceBindingAuthenticated = deviceBinding;
            return sessionState;
        } catch (Exception ignored) {
            return new SessionState();
        }
    }

    /**
     * Checks every key in data before any key in root, and falls back to data itself when none is
     * an object, so a flat response supplies every section from one object. E.g. keys device and
     * device_status, with only root.device_status present, returns root.device_status.
     */
    public static JSONObject firstSection(JSONObject data, JSONObject root, String... keys) {
        for (String key : keys) {
            JSONObject result = data.optJSONObject(key);
            if (result != null) return result;
        }
        for (String key : keys) {
            JSONObject result = root.optJSONObject(key);
            if (result != null) return result;
        }
        return data;
    }

    /**
     * Reads from root.data when it is an object and from root otherwise. Most scalar fields prefer
     * data and then fall back to root.
     */
    public static SessionState parseResponse(JSONObject root, boolean requestAuthenticated) {
        SessionState state = new SessionState();
        JSONObject data = root.optJSONObject("data");
        if (data == null) data = root;
        // The fallback applies only when the key is absent, so an empty data token beats a
        // non-empty root token.
        state.token = data.optString("token", root.optString("token"));
        state.liveUid = data.optString("live_uid", root.optString("live_uid"));
        state.liveUidExpiresAt = data.has("live_uid_expires_at") ?
                data.optLong("live_uid_expires_at") : root.optLong("live_uid_expires_at");
        // Capability keys count only for authenticated requests; a present key with an empty value
        // still sets the flag.
        state.vstcCapabilityPresent = requestAuthenticated && (data.has("vstc_capability") ||
                data.has("vstc_capability_expires_at") || root.has("vstc_capability") ||
                root.has("vstc_capability_expires_at"));
        if (state.vstcCapabilityPresent) {
            state.vstcCapability = data.has("vstc_capability") ?
                    data.optString("vstc_capability") : root.optString("vstc_capability");
            state.vstcCapabilityExpiresAt = data.has("vstc_capability_expires_at") ?
                    CapabilityCache.readExpiry(data) : CapabilityCache.readExpiry(root);
        }
        state.serverTime = data.has("server_time") ? data.optLong("server_time") : root.optLong("server_time");
        JSONObject deviceJson = firstSection(data, root, "device", "device_status");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.uuid = deviceJson.optString("device_uuid", deviceJson.optString("uuid"));
        deviceInfo.status = deviceJson.optString("status", deviceJson.optString("device_status"));
        deviceInfo.enabled = DeviceInfo.readFlag(deviceJson, true, "enabled", "device_enabled", "active", "is_active");
        deviceInfo.deviceBound = DeviceInfo.readFlag(deviceJson, false, "device_bound", "bound", "is_bound");
        deviceInfo.boundUserId = 0;
        // Takes the first alias holding a positive int, so zero or negative values move on; e.g.
        // bound_user_id 0 with user_id 42 gives 42.
        String[] boundUserIdKeys = {"bound_user_id", "user_id", "account_id"};
        for (String key : boundUserIdKeys) {
            int parsed = deviceJson.optInt(key);
            if (parsed > 0) {
                deviceInfo.boundUserId = parsed;
                break;
            }
        }
        deviceInfo.canPlay = DeviceInfo.readFlag(deviceJson, false, "can_play", "play_enabled", "device_can_play");
        deviceInfo.paymentEnabled = DeviceInfo.readFlag(deviceJson, true, "payment_enabled", "pay_enabled", "payment", "enable_payment");
        // end_time is read only when expire_time is absent, and 0 results when neither exists.
        deviceInfo.expireTime = deviceJson.optLong(deviceJson.has("expire_time") ? "expire_time" : "end_time");
        deviceInfo.expireText = deviceJson.optString("expire_text");
        deviceInfo.message = deviceJson.optString("message", deviceJson.optString("msg"));
        state.device = deviceInfo;
        JSONObject systemJson = firstSection(data, root, "system", "system_config", "config", "app_config");
        ServerConfig config = new ServerConfig();
        Boolean payment = ServerConfig.firstBoolean(systemJson, "payment_enabled", "pay_enabled", "payment", "enable_payment");
        Boolean forceLogin = ServerConfig.firstBoolean(systemJson, "force_login", "login_required");
        // Payment and force-login are taken from the server only as a pair. If either is missing,
        // payment is forced on and forceLogin is true only when given as true; e.g. force_login
        // true alone gives both true.
        if (payment == null || forceLogin == null) {
            config.paymentEnabled = true;
            config.forceLogin = Boolean.TRUE.equals(forceLogin);
        } else {
            config.paymentEnabled = payment;
            config.forceLogin = forceLogin;
        }
        Boolean salesEnabled = ServerConfig.firstBoolean(systemJson, "sales_enabled");
        config.salesEnabled = salesEnabled != null && salesEnabled;
        Boolean providerEnabled = ServerConfig.firstBoolean(systemJson, "provider_enabled");
        config.providerEnabled = providerEnabled != null && providerEnabled;
        Boolean cardRedeemEnabled = ServerConfig.firstBoolean(systemJson, "card_redeem_enabled");
        config.cardRedeemEnabled = cardRedeemEnabled != null && cardRedeemEnabled;
        Boolean deviceBindEnabledFlag = ServerConfig.firstBoolean(systemJson, "device_bind_enabled", "bind_device", "device_bind");
        config.deviceBindEnabled = deviceBindEnabledFlag != null && deviceBindEnabledFlag;
        // Falls back to play_auth_interval and then to 5 minutes, and clamps negatives to 0; e.g.
        // -3 gives 0.
        config.playAuthIntervalMinutes = Math.max(0, systemJson.optInt("play_auth_interval_minutes", systemJson.optInt("play_auth_interval", 5)));
        config.customerService = systemJson.optString("customer_service", systemJson.optString("service_url"));
        config.siteUrl = systemJson.optString("site_url", systemJson.optString("config_url"));
        // A missing or non-string official_website_url selects the built-in default address
        // instead of being normalized.
        config.officialWebsiteUrl = systemJson.opt("official_website_url") instanceof String
                ? AuthManager.normalizeSiteUrl(systemJson.optString("official_website_url")) : "https://www.official-site.example/";
        // Falls back to vod_url and then to config_url, the same key that siteUrl falls back to.
        config.vodConfigUrl = systemJson.optString("vod_config_url", systemJson.optString("vod_url", systemJson.optString("config_url")));
        config.liveConfigUrl = systemJson.optString("live_config_url");
        config.repoDomains = systemJson.optString("repo_domains", systemJson.optString("domains"));
        Boolean vstcEnabled = ServerConfig.firstBoolean(systemJson, "vstc_live_enabled", "vstc_enabled");
        config.vstcLiveEnabled = vstcEnabled != null && vstcEnabled;
        config.vstcBrokerUrl = systemJson.optString("vstc_broker_url");
        state.config = config;
        JSONObject noticeJson = firstSection(data, root, "notice", "notice_config", "announcement");
        Notice notice = new Notice();
        notice.noticeId = noticeJson.optString("notice_id", noticeJson.optString("id"));
        notice.type = noticeJson.optString("type", noticeJson.optString("notice_type"));
        notice.title = noticeJson.optString("title");
        notice.content = noticeJson.optString("content", noticeJson.optString("message", noticeJson.optString("desc")));
        notice.imageUrl = noticeJson.optString("image_url", noticeJson.optString("imageUrl", noticeJson.optString("image")));
        notice.linkUrl = noticeJson.optString("link_url", noticeJson.optString("linkUrl", noticeJson.optString("link")));
        notice.url = noticeJson.optString("url");
        // Without an explicit enabled key, the notice is enabled when any of content, image, link
        // or url is non-empty.
        notice.enabled = noticeJson.has("enabled") ? noticeJson.optBoolean("enabled") : (!notice.content.isEmpty() || !notice.imageUrl.isEmpty() || !notice.url.isEmpty() || !notice.linkUrl.isEmpty());
        notice.once = noticeJson.optBoolean("once");
        notice.forceShow = noticeJson.optBoolean("force_show", noticeJson.optBoolean("forceShow"));
        notice.updatedAt = noticeJson.optLong("updated_at");
        state.notice = notice;
        JSONObject upgradeJson = firstSection(data, root, "upgrade", "upgrade_config", "update");
        UpdateInfo info = new UpdateInfo();
        info.versionCode = 0;
        String[] versionCodeKeys = {"version_code", "versionCode", "app_version_code", "appVersionCode", "code"};
        // Each present alias is tried as an int and then as a parsed string. A value that is not
        // positive either way falls through to the next alias; e.g. version_code 0 followed by
        // code 7 gives 7.
        for (String key : versionCodeKeys) {
            if (!upgradeJson.has(key)) continue;
            int parsed = upgradeJson.optInt(key, 0);
            if (parsed > 0) {
                info.versionCode = parsed;
                break;
            }
            try {
                parsed = Integer.parseInt(upgradeJson.optString(key));
                if (parsed > 0) {
                    info.versionCode = parsed;
                    break;
                }
            } catch (Exception ignored) {
            }
        }
        info.versionName = UpdateInfo.firstNonEmpty(upgradeJson, "version_name", "versionName", "app_version", "appVersion", "name");
        info.url = UpdateInfo.firstNonEmpty(upgradeJson, "apk_url", "apkUrl", "url", "download_url", "downloadUrl", "upgrade_url", "update_url");
        info.apkSha256 = UpdateInfo.firstNonEmpty(upgradeJson, "apk_sha256", "apkSha256", "sha256");
        info.apkSize = 0;
        String[] apkSizeKeys = {"apk_size", "apkSize", "size_bytes", "sizeBytes", "size"};
        // Uses the same two-step read as versionCode, leaving 0 when no alias gives a positive
        // long.
        for (String key : apkSizeKeys) {
            if (!upgradeJson.has(key)) continue;
            long parsed = upgradeJson.optLong(key, 0L);
            if (parsed > 0L) {
                info.apkSize = parsed;
                break;
            }
            try {
                parsed = Long.parseLong(upgradeJson.optString(key));
                if (parsed > 0L) {
                    info.apkSize = parsed;
                    break;
                }
            } catch (Exception ignored) {
            }
        }
        info.message = UpdateInfo.firstNonEmpty(upgradeJson, "message", "content", "changelog", "desc", "description");
        info.force = false;
        String[] forceKeys = {"force", "force_update", "forceUpdate", "forced", "must_update"};
        // Unlike the numeric fields, the first present alias decides here even when its value is
        // false.
        for (String key : forceKeys) {
            if (!upgradeJson.has(key)) continue;
            info.force = upgradeJson.optBoolean(key);
            break;
        }
        // Without an explicit enabled key, the upgrade counts as enabled when a positive version
        // code or a non-empty url was found.
        info.enabled = upgradeJson.has("enabled") ? upgradeJson.optBoolean("enabled") : (info.versionCode > 0 || !info.url.isEmpty());
        state.upgrade = info;
        // All three flags mirror requestAuthenticated, and parse or applyAuthPolicy may overwrite
        // the two policy flags afterwards.
        state.authenticated = requestAuthenticated;
        state.playbackPolicyAuthenticated = requestAuthenticated;
        state.deviceBindingAuthenticated = requestAuthenticated;
        return state;
    }
}
