package video;

import androidx.media3.common.C;

/**
 * The display's vsync period and the offset at which frames are released, in nanoseconds (unset
 * when the refresh rate is unknown).
 */
public final class FrameTimingHelper {
    public long vsyncDurationNs = C.TIME_UNSET;
    public long vsyncOffsetNs = C.TIME_UNSET;
}
