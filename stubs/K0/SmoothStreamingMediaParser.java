// Stand-in for media3's SsManifestParser.SmoothStreamingMediaParser: reads the SmoothStreamingMedia header and the StreamIndex types.
package K0;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the SmoothStreamingMedia header attributes and each StreamIndex Type string, unlike
 * media3, whose parser also builds each stream element's tracks, chunk start times and protection
 * data.
 */
public class SmoothStreamingMediaParser {
    public final String baseUri;

    public SmoothStreamingMediaParser(String baseUri) {
        this.baseUri = baseUri;
    }

    public Object parse(XmlPullParser parser) throws XmlPullParserException {
        int majorVersion = 0;
        int minorVersion = 0;
        long timescale = 10000000L;
        long duration = 0L;
        boolean isLive = false;
        List<String> streamTypes = new ArrayList<>();
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("SmoothStreamingMedia".equals(parser.getName())) {
                        majorVersion = parseInt(parser.getAttributeValue(null, "MajorVersion"), 0);
                        minorVersion = parseInt(parser.getAttributeValue(null, "MinorVersion"), 0);
                        timescale = parseLong(parser.getAttributeValue(null, "TimeScale"), 10000000L);
                        duration = parseLong(parser.getAttributeValue(null, "Duration"), 0L);
                        isLive = Boolean.parseBoolean(parser.getAttributeValue(null, "IsLive"));
                    } else if ("StreamIndex".equals(parser.getName())) {
                        streamTypes.add(parser.getAttributeValue(null, "Type"));
                    }
                }
                event = parser.next();
            }
        } catch (IOException | NumberFormatException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        if (majorVersion == 0) {
            throw new XmlPullParserException("Missing SmoothStreamingMedia element");
        }
        return new SsManifest(majorVersion, minorVersion, timescale, duration, isLive, streamTypes);
    }

    static int parseInt(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    static long parseLong(String value, long fallback) {
        return value == null ? fallback : Long.parseLong(value);
    }
}
