// Stand-in for media3's RtspMediaPeriod maybeFinishPrepare runnable (R8 name H0.o_2).
package H0;

public class o_2 implements Runnable {
    public final r_2 period;
    public final int kind;

    public o_2(r_2 period, int kind) {
        this.period = period;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.period.maybeFinishPrepare();
    }
}
