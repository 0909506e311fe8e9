// Stand-in for media3's RtspTrackTiming: one track's entry of an RTP-Info header.
package H0;

import android.net.Uri;

import androidx.media3.common.ParserException;

import java.net.URI;
import com.google.common.collect.ImmutableList;

public class RtspTrackTiming {
    public final long rtpTimestamp;
    public final int sequenceNumber;
    public final Uri uri;

    public RtspTrackTiming(long rtpTimestamp, int sequenceNumber, Uri uri) {
        this.rtpTimestamp = rtpTimestamp;
        this.sequenceNumber = sequenceNumber;
        this.uri = uri;
    }

    public static ImmutableList parseTrackTiming(Uri sessionUri, String rtpInfo) throws ParserException {
        ImmutableList.Builder<RtspTrackTiming> list = ImmutableList.builder();
        for (String perTrack : rtpInfo.split(",", -1)) {
            long rtpTime = -9223372036854775807L;
            int sequenceNumber = -1;
            Uri uri = null;
            for (String attributePair : perTrack.split(";", -1)) {
                try {
                    String[] keyValue = attributePair.split("=", 2);
                    String key = keyValue[0].trim();
                    String value = keyValue[1].trim();
                    switch (key) {
                        case "url":
                            uri = resolveUri(value, sessionUri);
                            break;
                        case "seq":
                            sequenceNumber = Integer.parseInt(value);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(value);
                            break;
                        default:
                            throw ParserException.createForMalformedManifest(key, null);
                    }
                } catch (RuntimeException e) {
                    throw ParserException.createForMalformedManifest(attributePair, e);
                }
            }
            if (uri == null || uri.getScheme() == null || (sequenceNumber == -1 && rtpTime == -9223372036854775807L)) {
                throw ParserException.createForMalformedManifest(perTrack, null);
            }
            list.add(new RtspTrackTiming(rtpTime, sequenceNumber, uri));
        }
        return list.build();
    }

    private static Uri resolveUri(String url, Uri sessionUri) {
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return uri;
        }
        // Unlike media3, the session uri's scheme is not checked to be rtsp before a relative url
        // is resolved against it.
        String base = sessionUri.toString();
        return Uri.parse(URI.create(base.endsWith("/") ? base : base + "/").resolve(url).toString());
    }
}
