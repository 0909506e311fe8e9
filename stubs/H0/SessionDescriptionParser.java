// Stand-in for media3's SessionDescriptionParser: parses an SDP body into a SessionDescription.
package H0;

import androidx.media3.common.ParserException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.common.collect.ImmutableList;

public class SessionDescriptionParser {
    private static final Pattern SDP_LINE_PATTERN = Pattern.compile("([a-z])=\\s?(.+)");
    private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("([\\x21\\x23-\\x27\\x2a\\x2b\\x2d\\x2e\\x30-\\x39\\x41-\\x5a\\x5e-\\x7e]+)(?::(.*))?");
    private static final Pattern MEDIA_PATTERN = Pattern.compile("(\\S+)\\s(\\S+)\\s(\\S+)\\s(\\S+)");

    public static SessionDescription parse(String sdp) throws ParserException {
        HashMap<String, String> sessionAttributes = new HashMap<>();
        LinkedHashMap<String, String> sessionFields = new LinkedHashMap<>();
        ImmutableList.Builder<MediaDescription> media = ImmutableList.builder();
        String[] mediaLine = null;
        HashMap<String, String> mediaAttributes = null;
        for (String line : sdp.split("\\r?\\n")) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = SDP_LINE_PATTERN.matcher(line);
            if (!matcher.matches()) {
                throw ParserException.createForMalformedManifest("Malformed SDP line: " + line, null);
            }
            String type = matcher.group(1);
            String value = matcher.group(2);
            if ("m".equals(type)) {
                if (mediaLine != null) media.add(build(mediaLine, mediaAttributes));
                Matcher mediaMatcher = MEDIA_PATTERN.matcher(value);
                if (!mediaMatcher.matches()) {
                    throw ParserException.createForMalformedManifest("Malformed SDP media description: " + value, null);
                }
                mediaLine = new String[]{mediaMatcher.group(1), mediaMatcher.group(2), mediaMatcher.group(3), mediaMatcher.group(4)};
                mediaAttributes = new HashMap<>();
            } else if ("a".equals(type)) {
                Matcher attribute = ATTRIBUTE_PATTERN.matcher(value);
                if (!attribute.matches()) {
                    throw ParserException.createForMalformedManifest("Malformed SDP attribute: " + value, null);
                }
                String attributeValue = attribute.group(2) == null ? "" : attribute.group(2);
                (mediaLine == null ? sessionAttributes : mediaAttributes).put(attribute.group(1), attributeValue);
            } else if (mediaLine == null) {
                sessionFields.put(type, value);
            }
        }
        if (mediaLine != null) media.add(build(mediaLine, mediaAttributes));
        // Only the presence of a v= line is checked; media3 also rejects any version other than 0.
        if (!sessionFields.containsKey("v")) {
            throw ParserException.createForMalformedManifest("Missing SDP version line.", null);
        }
        return new SessionDescription(sessionAttributes, media.build(), sessionFields);
    }

    private static MediaDescription build(String[] mediaLine, HashMap<String, String> attributes) throws ParserException {
        try {
            int payloadType = Integer.parseInt(mediaLine[3]);
            MediaDescription.RtpMapAttribute rtpMap = null;
            String rtpmap = attributes.get("rtpmap");
            if (rtpmap != null) {
                String[] parts = rtpmap.split(" ", 2);
                String[] encoding = parts[1].split("/", -1);
                rtpMap = new MediaDescription.RtpMapAttribute(Integer.parseInt(parts[0]), encoding[0], Integer.parseInt(encoding[1]),
                        encoding.length == 3 ? Integer.parseInt(encoding[2]) : -1);
            } else {
                throw ParserException.createForMalformedManifest("No rtpmap attribute.", null);
            }
            return new MediaDescription(mediaLine[0], Integer.parseInt(mediaLine[1]), mediaLine[2], payloadType, attributes, rtpMap);
        } catch (RuntimeException e) {
            throw ParserException.createForMalformedManifest("Malformed SDP media description.", e);
        }
    }
}
