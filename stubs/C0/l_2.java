// Stand-in for media3's HlsMultivariantPlaylist (R8 name C0.l_2): the base URI of the playlist.
package C0;

public class l_2 {
    public final String baseUri;

    public l_2(String baseUri) {
        this.baseUri = baseUri;
    }
}
