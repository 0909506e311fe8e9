package app.auth;

import org.json.JSONObject;

public final class ServerConfig {
    public boolean paymentEnabled = true;
    public boolean forceLogin;
    public boolean salesEnabled;
    public boolean providerEnabled;
    public boolean cardRedeemEnabled;
    public boolean deviceBindEnabled;
    public int playAuthIntervalMinutes = 5;
    public String customerService;
    public String siteUrl;
    public String officialWebsiteUrl;
    public String vodConfigUrl;
    public String liveConfigUrl;
    public String repoDomains;
    public boolean vstcLiveEnabled;
    public String vstcBrokerUrl;

    // Value of the first present key, or null if it is missing or not a boolean.
    public static Boolean firstBoolean(JSONObject json, String... keys) {
        Boolean result = null;
        int found = 0, i = 0;
        for (String key : keys) {
            if (json.has(key)) { found = 1; break; }
            i++;
        }
        if (found != 0) {
            Object value = json.opt(keys[i]);
            if (value instanceof Boolean) result = (Boolean) value;
        }
        return result;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("payment_enabled", paymentEnabled);
            json.put("force_login", forceLogin);
            json.put("sales_enabled", salesEnabled);
            json.put("provider_enabled", providerEnabled);
            json.put("card_redeem_enabled", cardRedeemEnabled);
            json.put("device_bind_enabled", deviceBindEnabled);
            json.put("play_auth_interval_minutes", playAuthIntervalMinutes);
            json.put("customer_service", customerService == null ? "" : customerService);
            json.put("site_url", siteUrl == null ? "" : siteUrl);
            json.put("official_website_url", AuthManager.normalizeSiteUrl(officialWebsiteUrl));
            json.put("vod_config_url", vodConfigUrl == null ? "" : vodConfigUrl);
            json.put("live_config_url", liveConfigUrl == null ? "" : liveConfigUrl);
            json.put("repo_domains", repoDomains == null ? "" : repoDomains);
            json.put("vstc_live_enabled", vstcLiveEnabled);
            json.put("vstc_broker_url", vstcBrokerUrl == null ? "" : vstcBrokerUrl);
        } catch (Exception ignored) {}
        return json;
    }
}
