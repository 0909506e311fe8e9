// Stand-in for media3's RtspMediaTrack (R8 name H0.v_2): only the members the app calls (track uri b).
package H0;

import android.net.Uri;

public class v_2 {
    public final n_2 headers;
    public final Object mediaDescription;
    public final Uri b;

    public v_2(n_2 headers, Object mediaDescription, Uri uri) {
        this.headers = headers;
        this.mediaDescription = mediaDescription;
        this.b = uri;
    }
}
