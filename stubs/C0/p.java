// Stand-in for media3's HlsPlaylistParserFactory (R8 name C0.p): a parser for media playlists (d) or for any playlist (v).
package C0;

public interface p {
    P0.q_2 d(l_2 multivariantPlaylist, i_2 previousMediaPlaylist);

    P0.q_2 v();
}
