/*
 * Reads the fields shared by every stream format from one JSON object, with a missing key giving
 * null or 0. Subclasses call this constructor first and then read their own keys from the same
 * object.
 */
package formats;

import com.google.gson.JsonObject;

/**
 * One stream of a video: its itag, URL, MIME type and size.
 */
public abstract class Format {
    public final Itag itag;
    public final String url;
    public final String mimeType;
    public final long contentLength;
    public final int bitrate;
    public final boolean adaptive;

    protected Format(JsonObject json, boolean adaptive) {
        Itag found;
        try {
            // The itag number is looked up as a constant named "i" plus the number, so 18 looks up
            // i18; a name that valueOf rejects falls back to Itag.unknown.
            found = Itag.valueOf("i" + json.get("itag").getAsInt());
        } catch (IllegalArgumentException e) {
            found = Itag.unknown;
        }
        this.itag = found;
        this.url = json.has("url") ? json.get("url").getAsString().replace("\\u0026", "&") : null;
        this.mimeType = json.has("mimeType") ? json.get("mimeType").getAsString() : null;
        this.contentLength = json.has("contentLength") ? json.get("contentLength").getAsLong() : 0L;
        this.bitrate = json.has("bitrate") ? json.get("bitrate").getAsInt() : 0;
        this.adaptive = adaptive;
    }
}
