package formats;

import com.google.gson.JsonObject;

/**
 * A stream with both video and audio.
 */
public final class AudioVideoFormat extends VideoFormat {

    public AudioVideoFormat(JsonObject json, boolean adaptive) {
        super(json, adaptive);
    }
}
