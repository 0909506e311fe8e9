/*
 * Builds a playlist video from one renderer JSON object: videoId when present, otherwise null, and
 * each thumbnail URL in the order the array lists them.
 */
package playlist;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import model.VideoItem;

/**
 * A video of a playlist, read from its playlistVideoRenderer.
 */
public final class PlaylistVideo extends VideoItem {

    public PlaylistVideo(JsonObject renderer) {
        this.videoId = renderer.has("videoId") ? renderer.get("videoId").getAsString() : null;
        if (renderer.has("thumbnail")) {
            JsonArray items = renderer.getAsJsonObject("thumbnail").getAsJsonArray("thumbnails");
            // A thumbnail object without a thumbnails array adds nothing. An entry without a url
            // throws instead.
            for (int i = 0; items != null && i < items.size(); i++) {
                this.thumbnails.add(items.get(i).getAsJsonObject().get("url").getAsString());
            }
        }
    }
}
