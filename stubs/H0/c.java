// Stand-in for media3's MediaDescription (R8 name H0.c): one m= section of a session description; j is its rtpmap attribute.
package H0;

import java.util.HashMap;

public class c {

    /** RtpMapAttribute: a payload type, b encoding name, c clock rate, d encoding parameters (-1 when absent). */
    public static final class RtpMap {
        public final int a;
        public final String b;
        public final int c;
        public final int d;

        public RtpMap(int payloadType, String mediaEncoding, int clockRate, int encodingParameters) {
            this.a = payloadType;
            this.b = mediaEncoding;
            this.c = clockRate;
            this.d = encodingParameters;
        }
    }

    public final String mediaType;
    public final int port;
    public final String transportProtocol;
    public final int payloadType;
    public final HashMap<String, String> attributes;
    public final RtpMap j;

    public c(String mediaType, int port, String transportProtocol, int payloadType, HashMap<String, String> attributes, RtpMap rtpMap) {
        this.mediaType = mediaType;
        this.port = port;
        this.transportProtocol = transportProtocol;
        this.payloadType = payloadType;
        this.attributes = attributes;
        this.j = rtpMap;
    }
}
