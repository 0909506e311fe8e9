package util;

import androidx.media3.common.util.TimestampAdjuster;

/**
 * Maps stream timestamps onto the playback timeline from a first sample time (media3's
 * TimestampAdjuster). 0 means the first timestamp seen becomes time 0.
 */
public final class TimeAdjuster {
    public final TimestampAdjuster adjuster;

    public TimeAdjuster(long firstSampleTimestampUs) {
        this.adjuster = new TimestampAdjuster(firstSampleTimestampUs);
    }

    public long adjustSampleTimestamp(long timeUs) {
        return this.adjuster.adjustSampleTimestamp(timeUs);
    }
}
