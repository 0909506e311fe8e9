/*
 * Adds size, frame rate and quality label to the common format fields, each defaulting to 0 or
 * null when its key is absent.
 */
package formats;

import com.google.gson.JsonObject;

/**
 * A stream with video: size, frame rate and quality label.
 */
public class VideoFormat extends Format {
    public final int width;
    public final int height;
    public final int fps;
    public final String qualityLabel;

    public VideoFormat(JsonObject json, boolean adaptive) {
        super(json, adaptive);
        int width = json.has("width") ? json.get("width").getAsInt() : 0;
        int height = json.has("height") ? json.get("height").getAsInt() : 0;
        // Old formats give "size": "WxH" instead.
        if (json.has("size") && width == 0) {
            String[] size = json.get("size").getAsString().split("x");
            width = Integer.parseInt(size[0]);
            height = Integer.parseInt(size[1]);
        }
        this.width = width;
        this.height = height;
        // Frame rate and label are read the same way for both kinds of size data.
        this.fps = json.has("fps") ? json.get("fps").getAsInt() : 0;
        this.qualityLabel = json.has("qualityLabel") ? json.get("qualityLabel").getAsString() : null;
    }
}
