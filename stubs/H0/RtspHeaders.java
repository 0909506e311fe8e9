// Stand-in for media3's RtspHeaders: only the members the app calls; the headers sit in a real Guava multimap.
package H0;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import java.util.List;

import app.wrapper.Wrapper;

public class RtspHeaders {
    private static final String[] STANDARD_NAMES = {"Accept", "Allow", "Authorization", "Bandwidth", "Blocksize",
            "Cache-Control", "Connection", "Content-Base", "Content-Encoding", "Content-Language", "Content-Length",
            "Content-Location", "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate",
            "Proxy-Require", "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
            "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"};

    public final ImmutableListMultimap<String, String> map;

    /** Built from a headers builder (a Wrapper of variant 17 holding an ImmutableListMultimap.Builder). */
    public RtspHeaders(Wrapper builder) {
        this.map = ((ImmutableListMultimap.Builder) builder.delegate).build();
    }

    public static String convertToStandardHeaderName(String name) {
        for (String standard : STANDARD_NAMES) {
            if (standard.equalsIgnoreCase(name)) return standard;
        }
        return name;
    }

    public ImmutableListMultimap asMultiMap() {
        return this.map;
    }

    // the first value, or null
    public String get(String name) {
        List<String> values = this.map.get(convertToStandardHeaderName(name));
        return values.isEmpty() ? null : values.get(0);
    }

    public ImmutableList values(String name) {
        return this.map.get(convertToStandardHeaderName(name));
    }
}
