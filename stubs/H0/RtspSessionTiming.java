// Stand-in for media3's RtspSessionTiming: start and stop time of a session from its Range header.
package H0;

import androidx.media3.common.ParserException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspSessionTiming {
    // From 0, no known end.
    public static final RtspSessionTiming DEFAULT = new RtspSessionTiming(0L, -9223372036854775807L);

    private static final Pattern RANGE_PATTERN = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");

    public final long startTimeMs;
    public final long stopTimeMs;

    public RtspSessionTiming(long startTimeMs, long stopTimeMs) {
        this.startTimeMs = startTimeMs;
        this.stopTimeMs = stopTimeMs;
    }

    public static RtspSessionTiming parseTiming(String sdpRangeAttribute) throws ParserException {
        Matcher matcher = RANGE_PATTERN.matcher(sdpRangeAttribute);
        if (!matcher.matches()) {
            throw ParserException.createForMalformedManifest(sdpRangeAttribute, null);
        }
        String start = matcher.group(1);
        long startTimeMs;
        try {
            startTimeMs = "now".equals(start) ? 0L : (long) (Float.parseFloat(start) * 1000.0f);
        } catch (NumberFormatException e) {
            throw ParserException.createForMalformedManifest(start, e);
        }
        long stopTimeMs = -9223372036854775807L;
        String stop = matcher.group(2);
        if (stop != null) {
            try {
                stopTimeMs = (long) (Float.parseFloat(stop) * 1000.0f);
            } catch (NumberFormatException e) {
                throw ParserException.createForMalformedManifest(stop, e);
            }
            if (stopTimeMs < startTimeMs) {
                throw ParserException.createForMalformedManifest(sdpRangeAttribute, null);
            }
        }
        return new RtspSessionTiming(startTimeMs, stopTimeMs);
    }
}
