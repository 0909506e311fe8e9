/*
 * A fixed pool of ten threads that holds back tasks while paused is true. Before running each
 * task, a worker checks the flag under lock and waits on the unpaused condition until the flag
 * clears.
 */
package app.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class PausableExecutor extends ThreadPoolExecutor {
    public boolean paused;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition unpaused = this.lock.newCondition();

    public PausableExecutor() {
        // Core and maximum size are both 10 and the queue is unbounded. Extra tasks therefore
        // queue rather than create threads, and the keep-alive time never applies.
        super(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    @Override
    public final void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        this.lock.lock();
        try {
            // Workers wait here until the executor is no longer paused
            while (this.paused) {
                // await releases the lock while waiting, and the loop rechecks paused after each
                // wake-up. Clearing paused thus has to happen under lock, together with a signal
                // on unpaused.
                this.unpaused.await();
            }
        } catch (InterruptedException e) {
            thread.interrupt();
        } finally {
            this.lock.unlock();
        }
    }
}
