// Stand-in for media3's HlsMediaPlaylist: the base URI of the playlist.
package C0;

public class HlsMediaPlaylist {
    public final String baseUri;

    public HlsMediaPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
