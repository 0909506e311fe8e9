/*
 * Parsed video metadata. The JSON constructor fills only videoId and thumbnails, leaving title,
 * author and hlsUrl null and both live flags false for other code to set.
 */
package details;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a video page says about the video.
 */
public final class VideoDetails {
    public String videoId;
    public String title;
    public String author;
    public boolean live;
    public boolean liveContent;
    public String hlsUrl;
    public final List<String> thumbnails = new ArrayList<>();

    public VideoDetails() {
    }

    public VideoDetails(JsonObject json) {
        this.videoId = json.has("videoId") ? json.get("videoId").getAsString() : null;
        if (json.has("thumbnail")) {
            JsonArray items = json.getAsJsonObject("thumbnail").getAsJsonArray("thumbnails");
            // URLs keep the array's order; an entry without url throws.
            for (int i = 0; items != null && i < items.size(); i++) {
                this.thumbnails.add(items.get(i).getAsJsonObject().get("url").getAsString());
            }
        }
    }
}
