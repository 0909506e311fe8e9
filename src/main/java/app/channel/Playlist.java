package app.channel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A parsed HLS media playlist: its segment URIs and the start time (epoch milliseconds, from the
 * first #EXT-X-PROGRAM-DATE-TIME; -1 when the playlist has none).
 */
public final class Playlist {

    public final List<String> segments = new ArrayList<>();
    public long startTime = -1L;

    public static Playlist parse(String text) {
        Playlist playlist = new Playlist();
        if (text == null) return playlist;
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                if (playlist.startTime < 0L) playlist.startTime = parseTime(line.substring(25));
            } else if (!line.startsWith("#")) {
                playlist.segments.add(line);
            }
        }
        return playlist;
    }

    private static long parseTime(String value) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
            } catch (Exception ignored) {
            }
        }
        return -1L;
    }

    /**
     * True when a segment URI equals segment or ends with it as its last path part.
     */
    public boolean contains(String segment) {
        for (String uri : this.segments) {
            if (uri.equals(segment) || uri.endsWith("/" + segment)) return true;
        }
        return false;
    }
}
