// Stand-in for ProgressiveMediaPeriod's forwarding seek map (an anonymous ForwardingSeekMap): the period's duration over the wrapped seek map.
package L0;

public class ForwardingSeekMap implements T0.SeekMap {
    public final ProgressiveMediaPeriod period;
    public final T0.SeekMap seekMap;

    public ForwardingSeekMap(ProgressiveMediaPeriod period, T0.SeekMap seekMap) {
        this.period = period;
        this.seekMap = seekMap;
    }

    @Override
    public long getDurationUs() {
        return this.period.durationUs;
    }

    @Override
    public boolean isSeekable() {
        return this.seekMap.isSeekable();
    }
}
