// Stand-in for media3's RtspMediaSource.RtspPlaybackException: only the members the app calls.
package A0;

import java.io.IOException;

public class RtspPlaybackException extends IOException {
    public RtspPlaybackException(String message) {
        super(message);
    }

    public RtspPlaybackException(Throwable cause) {
        super(cause);
    }

    public RtspPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
