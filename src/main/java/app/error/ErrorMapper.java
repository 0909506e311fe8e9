package app.error;

import app.media2.TrackUtils;

/**
 * Maps a playback error code to the format hint the player retries with.
 */
public final class ErrorMapper {

    // An unspecified I/O error (2000) or a malformed or unsupported container (3001, 3003) means
    // the stream was taken for the wrong format, so the retry forces HLS; other codes give none.
    public static String resolve(int code) {
        return TrackUtils.getHlsMimeType(code);
    }
}
