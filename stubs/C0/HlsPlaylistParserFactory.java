// Stand-in for media3's HlsPlaylistParserFactory: a parser for media playlists or for any playlist.
package C0;

public interface HlsPlaylistParserFactory {
    P0.q_2 createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist);

    P0.q_2 createPlaylistParser();
}
