// Stand-in for an R8 Runnable lambda (R8 name a3.c): kind 27 is DefaultAnalyticsCollector.releaseInternal, dropping the collector's listeners.
package a3;

public class c implements Runnable {
    public final Object owner;
    public final int kind;

    public c(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 27) {
            ((w0.DefaultAnalyticsCollector) this.owner).listeners.clear();
        }
    }
}
