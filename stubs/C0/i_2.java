// Stand-in for media3's HlsMediaPlaylist (R8 name C0.i_2): the base URI of the playlist.
package C0;

public class i_2 {
    public final String baseUri;

    public i_2(String baseUri) {
        this.baseUri = baseUri;
    }
}
