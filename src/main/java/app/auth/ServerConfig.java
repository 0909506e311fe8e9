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
    public static Boolean firstBoolean(JSONObject j, String... keys) {
        Boolean b = null;
        int found = 0, i = 0;
        for (String key : keys) {
            if (j.has(key)) { found = 1; break; }
            i++;
        }
        if (found != 0) {
            Object v = j.opt(keys[i]);
            if (v instanceof Boolean) b = (Boolean) v;
        }
        return b;
    }

    public final JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("payment_enabled", paymentEnabled);
            j.put("force_login", forceLogin);
            j.put("sales_enabled", salesEnabled);
            j.put("provider_enabled", providerEnabled);
            j.put("card_redeem_enabled", cardRedeemEnabled);
            j.put("device_bind_enabled", deviceBindEnabled);
            j.put("play_auth_interval_minutes", playAuthIntervalMinutes);
            j.put("customer_service", customerService == null ? "" : customerService);
            j.put("site_url", siteUrl == null ? "" : siteUrl);
            j.put("official_website_url", AuthManager.normalizeSiteUrl(officialWebsiteUrl));
            j.put("vod_config_url", vodConfigUrl == null ? "" : vodConfigUrl);
            j.put("live_config_url", liveConfigUrl == null ? "" : liveConfigUrl);
            j.put("repo_domains", repoDomains == null ? "" : repoDomains);
            j.put("vstc_live_enabled", vstcLiveEnabled);
            j.put("vstc_broker_url", vstcBrokerUrl == null ? "" : vstcBrokerUrl);
        } catch (Exception ignored) {}
        return j;
    }
}
