// Stand-in for media3's HlsPlaylistParserFactory: a parser for media playlists or for any playlist.
package C0;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

public interface HlsPlaylistParserFactory {
    ParsingLoadable.Parser createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist);

    ParsingLoadable.Parser createPlaylistParser();
}
