package app.auth;

import org.json.JSONObject;

public final class UpdateInfo {
    public boolean enabled;
    public int versionCode;
    public long apkSize;
    public boolean force;
    public String versionName;
    public String url;
    public String message;
    public String apkSha256;

    public final String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version_code", versionCode);
            json.put("version_name", getVersionName());
            json.put("url", url == null ? "" : url);
            json.put("apk_sha256", apkSha256 == null ? "" : apkSha256);
            json.put("apk_size", apkSize);
            json.put("message", message == null ? "" : message);
            json.put("force", force);
            json.put("enabled", enabled);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static String firstNonEmpty(JSONObject json, String... keys) {
        String result = "";
        for (String key : keys) {
            String value = json.optString(key);
            if (value != null && !value.isEmpty()) {
                result = value;
                break;
            }
        }
        return result;
    }

}
