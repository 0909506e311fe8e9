/*
 * Mutable notice record with text, links, display flags and an update time, serialized to JSON
 * under snake_case keys.
 */
package app.auth;

import org.json.JSONObject;

public final class Notice {
    public String content;
    public boolean enabled;
    public boolean forceShow;
    public String imageUrl;
    public String linkUrl;
    public String noticeId;
    public boolean once;
    public String title;
    public long updatedAt;
    public String type;
    public String url;

    public String getType() {
        // A null or empty type reads as "text", both here and in toJson.
        return this.type == null || this.type.isEmpty() ? "text" : this.type;
    }

    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            // Null strings are written as empty strings so that each key is present. A failing put
            // skips the remaining puts, and the partial object is returned.
            root.put("notice_id", this.noticeId == null ? "" : this.noticeId);
            root.put("type", getType());
            root.put("title", this.title == null ? "" : this.title);
            root.put("content", this.content == null ? "" : this.content);
            root.put("image_url", this.imageUrl == null ? "" : this.imageUrl);
            root.put("link_url", this.linkUrl == null ? "" : this.linkUrl);
            root.put("url", this.url == null ? "" : this.url);
            root.put("enabled", this.enabled);
            root.put("once", this.once);
            root.put("force_show", this.forceShow);
            root.put("updated_at", this.updatedAt);
        } catch (Exception ignored) {
        }
        return root;
    }
}
