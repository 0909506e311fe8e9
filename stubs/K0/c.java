// Stand-in for media3's SsManifest (R8 name K0.c): the SmoothStreaming manifest header values and its stream elements.
package K0;

import java.util.List;

public class c {
    public final int majorVersion;
    public final int minorVersion;
    public final long timescale;
    public final long duration;
    public final boolean isLive;
    public final List<String> streamTypes;

    public c(int majorVersion, int minorVersion, long timescale, long duration, boolean isLive, List<String> streamTypes) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.timescale = timescale;
        this.duration = duration;
        this.isLive = isLive;
        this.streamTypes = streamTypes;
    }
}
