// Stand-in for media3's RtspMediaSource.RtspPlaybackException (R8 name A0.e_2): only the members the app calls.
package A0;

import java.io.IOException;

public class e_2 extends IOException {
    public e_2(String message) {
        super(message);
    }

    public e_2(Throwable cause) {
        super(cause);
    }

    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
