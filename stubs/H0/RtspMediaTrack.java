// Stand-in for media3's RtspMediaTrack: only the members the app calls.
package H0;

import android.net.Uri;

public class RtspMediaTrack {
    public final RtspHeaders headers;
    public final Object mediaDescription;
    public final Uri uri;

    public RtspMediaTrack(RtspHeaders headers, Object mediaDescription, Uri uri) {
        this.headers = headers;
        this.mediaDescription = mediaDescription;
        this.uri = uri;
    }
}
