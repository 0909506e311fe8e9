// Stand-in for media3-hls's DefaultHlsPlaylistTracker.MediaPlaylistBundle (R8 name C0.b_2; hls is not on the class path): r the load-pending flag, b(Uri) the immediate load.
package C0;

import android.net.Uri;

public class b_2 {
    public final Uri playlistUrl;
    public boolean r;
    // the uri of the last load started
    public Uri loadingUri;

    public b_2(Uri playlistUrl) {
        this.playlistUrl = playlistUrl;
    }

    // loadPlaylistImmediately
    public void b(Uri playlistRequestUri) {
        this.loadingUri = playlistRequestUri;
    }
}
