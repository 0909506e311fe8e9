package video;

/**
 * The display's vsync period and the offset at which frames are released, in nanoseconds (unset
 * when the refresh rate is unknown).
 */
public final class FrameTimingHelper {
    public long vsyncDurationNs = -9223372036854775807L;
    public long vsyncOffsetNs = -9223372036854775807L;
}
