// Stand-in for media3's RtspTrackTiming (R8 name H0.C_2): one track's entry of an RTP-Info header.
package H0;

import android.net.Uri;

import java.net.URI;
import com.google.common.collect.ImmutableList;

public class C_2 {
    public final long a;
    public final int b;
    public final Uri c_2;

    public C_2(long rtpTimestamp, int sequenceNumber, Uri uri) {
        this.a = rtpTimestamp;
        this.b = sequenceNumber;
        this.c_2 = uri;
    }

    // parseTrackTiming
    public static ImmutableList a(Uri sessionUri, String rtpInfo) throws k0.M_2 {
        ImmutableList.Builder<C_2> list = ImmutableList.builder();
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
                            throw k0.M_2.b(key, null);
                    }
                } catch (RuntimeException e) {
                    throw k0.M_2.b(attributePair, e);
                }
            }
            if (uri == null || uri.getScheme() == null || (sequenceNumber == -1 && rtpTime == -9223372036854775807L)) {
                throw k0.M_2.b(perTrack, null);
            }
            list.add(new C_2(rtpTime, sequenceNumber, uri));
        }
        return list.build();
    }

    private static Uri resolveUri(String url, Uri sessionUri) {
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return uri;
        }
        String base = sessionUri.toString();
        return Uri.parse(URI.create(base.endsWith("/") ? base : base + "/").resolve(url).toString());
    }
}
