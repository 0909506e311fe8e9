// Stand-in for media3-hls's DefaultHlsPlaylistTracker.MediaPlaylistBundle (hls is not on the class path): the load-pending flag and the immediate load.
package C0;

import android.net.Uri;

public class MediaPlaylistBundle {
    public final Uri playlistUrl;
    public boolean loadPending;
    // the uri of the last load started
    public Uri loadingUri;

    public MediaPlaylistBundle(Uri playlistUrl) {
        this.playlistUrl = playlistUrl;
    }

    public void loadPlaylistImmediately(Uri playlistRequestUri) {
        this.loadingUri = playlistRequestUri;
    }
}
