// Stand-in for media3's HlsMultivariantPlaylist: the base URI of the playlist.
package C0;

public class HlsMultivariantPlaylist {
    public final String baseUri;

    public HlsMultivariantPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
