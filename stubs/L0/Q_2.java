// Stand-in for ProgressiveMediaPeriod's forwarding seek map (R8 name L0.Q_2): the period's duration over the wrapped seek map.
package L0;

public class Q_2 implements T0.SeekMap {
    public final V_2 period;
    public final T0.SeekMap seekMap;

    public Q_2(V_2 period, T0.SeekMap seekMap) {
        this.period = period;
        this.seekMap = seekMap;
    }

    @Override
    public long getDurationUs() {
        return this.period.J;
    }

    @Override
    public boolean isSeekable() {
        return this.seekMap.isSeekable();
    }
}
