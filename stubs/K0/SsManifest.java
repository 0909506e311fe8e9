// Stand-in for media3's SsManifest: the SmoothStreaming manifest header values and its stream elements.
package K0;

import java.util.List;

/**
 * Keeps raw timescale duration and type strings, not media3's durationUs, StreamElements.
 */
public class SsManifest {
    public final int majorVersion;
    public final int minorVersion;
    public final long timescale;
    public final long duration;
    public final boolean isLive;
    public final List<String> streamTypes;

    public SsManifest(int majorVersion, int minorVersion, long timescale, long duration, boolean isLive, List<String> streamTypes) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.timescale = timescale;
        this.duration = duration;
        this.isLive = isLive;
        this.streamTypes = streamTypes;
    }
}
