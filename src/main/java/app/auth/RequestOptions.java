/*
 * Maps the member user between its JSON form and plain fields. fromJson and parse use the same
 * keys that toJson writes, so a toJson and parse round trip gives back the same values, except
 * that null strings come back empty. Unparseable text gives a default instance with id 0 and false
 * flags.
 */
package app.auth;

import org.json.JSONObject;

/**
 * The member user as the server returns it in "user" and as it is stored in auth_user.
 */
public final class RequestOptions {
    public int id;
    public String name;
    public String levelName;
    public boolean bound;
    public boolean vip;
    public boolean vipValid;
    public long expireTime;
    public String expireText;

    public static RequestOptions fromJson(JSONObject object) {
        RequestOptions options = new RequestOptions();
        // A null object leaves the strings null, whereas missing keys read as empty strings.
        if (object == null) return options;
        options.id = object.optInt("id");
        options.name = object.optString("username");
        options.levelName = object.optString("level_name");
        options.bound = object.optBoolean("device_bound");
        options.vip = object.optBoolean("vip");
        options.vipValid = object.optBoolean("vip_valid");
        options.expireTime = object.optLong("expire_time");
        options.expireText = object.optString("expire_text");
        return options;
    }

    public static RequestOptions parse(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            return new RequestOptions();
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", this.id);
            // A null string is written as empty, so the stored JSON always holds a string for each
            // key.
            object.put("username", this.name == null ? "" : this.name);
            object.put("level_name", this.levelName == null ? "" : this.levelName);
            object.put("device_bound", this.bound);
            object.put("vip", this.vip);
            object.put("vip_valid", this.vipValid);
            object.put("expire_time", this.expireTime);
            object.put("expire_text", this.expireText == null ? "" : this.expireText);
        } catch (Exception ignored) {
        }
        return object.toString();
    }
}
