/*
 * Adds the audio sample rate to the common format fields.
 */
package formats;

import com.google.gson.JsonObject;

/**
 * An audio-only stream.
 */
public final class AudioFormat extends Format {
    public final int sampleRate;

    public AudioFormat(JsonObject json, boolean adaptive) {
        super(json, adaptive);
        // A missing "audioSampleRate" key leaves the rate at 0.
        this.sampleRate = json.has("audioSampleRate") ? json.get("audioSampleRate").getAsInt() : 0;
    }
}
