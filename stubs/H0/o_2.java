// Stand-in for the runnable that media3's RtspMediaPeriod posts to run maybeFinishPrepare (R8 name H0.o_2; it has no name of its own).
package H0;

public class o_2 implements Runnable {
    public final RtspMediaPeriod period;
    public final int kind;

    public o_2(RtspMediaPeriod period, int kind) {
        this.period = period;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.period.maybeFinishPrepare();
    }
}
