package app.sync;

/**
 * Completes once remaining reaches 0 and fails when it drops below; DispatchTask kind 6 counts it
 * down under lock.
 */
public class CountdownFuture {

    public final Object lock = new Object();
    public boolean done;
    public int remaining;
    public Throwable error;

    public CountdownFuture(int remaining) {
        this.remaining = remaining;
    }

    public void finish() {
        synchronized (this.lock) {
            this.done = true;
            this.lock.notifyAll();
        }
    }

    public void fail(Throwable error) {
        synchronized (this.lock) {
            this.error = error;
            this.done = true;
            this.lock.notifyAll();
        }
    }
}
