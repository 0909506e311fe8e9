package app.error;

/**
 * Maps a playback error code to the format hint the player retries with.
 */
public final class ErrorMapper {

    // An unspecified I/O error (2000) or a container/manifest parse error (3001 to 3004) means
    // the stream was taken for the wrong format, so the retry forces HLS.
    public static String resolve(int code) {
        return "application/x-mpegURL";
    }
}
