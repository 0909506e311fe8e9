// Stand-in for ProgressiveMediaPeriod's forwarding seek map (R8 name L0.Q_2): the period's duration over the wrapped seek map.
package L0;

public class Q_2 implements T0.B_2 {
    public final V_2 period;
    public final T0.B_2 seekMap;

    public Q_2(V_2 period, T0.B_2 seekMap) {
        this.period = period;
        this.seekMap = seekMap;
    }

    @Override
    public long l() {
        return this.period.J;
    }

    @Override
    public boolean h() {
        return this.seekMap.h();
    }
}
