// Stand-in for media3's MediaDescription: one m= section of a session description with its rtpmap attribute.
package H0;

import java.util.HashMap;

public class MediaDescription {

    /** The encoding parameters are -1 when absent. */
    public static final class RtpMapAttribute {
        public final int payloadType;
        public final String mediaEncoding;
        public final int clockRate;
        public final int encodingParameters;

        public RtpMapAttribute(int payloadType, String mediaEncoding, int clockRate, int encodingParameters) {
            this.payloadType = payloadType;
            this.mediaEncoding = mediaEncoding;
            this.clockRate = clockRate;
            this.encodingParameters = encodingParameters;
        }
    }

    public final String mediaType;
    public final int port;
    public final String transportProtocol;
    public final int payloadType;
    /**
     * A plain mutable HashMap kept as given, where media3 holds an ImmutableMap.
     */
    public final HashMap<String, String> attributes;
    public final RtpMapAttribute rtpMapAttribute;

    public MediaDescription(String mediaType, int port, String transportProtocol, int payloadType, HashMap<String, String> attributes, RtpMapAttribute rtpMapAttribute) {
        this.mediaType = mediaType;
        this.port = port;
        this.transportProtocol = transportProtocol;
        this.payloadType = payloadType;
        this.attributes = attributes;
        this.rtpMapAttribute = rtpMapAttribute;
    }
}
