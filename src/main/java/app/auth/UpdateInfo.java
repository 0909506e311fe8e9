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
        JSONObject j = new JSONObject();
        try {
            j.put("version_code", versionCode);
            j.put("version_name", getVersionName());
            j.put("url", url == null ? "" : url);
            j.put("apk_sha256", apkSha256 == null ? "" : apkSha256);
            j.put("apk_size", apkSize);
            j.put("message", message == null ? "" : message);
            j.put("force", force);
            j.put("enabled", enabled);
        } catch (Exception ignored) {
        }
        return j;
    }

    public static String firstNonEmpty(JSONObject j, String... keys) {
        String result = "";
        for (String k : keys) {
            String v = j.optString(k);
            if (v != null && !v.isEmpty()) {
                result = v;
                break;
            }
        }
        return result;
    }

}
