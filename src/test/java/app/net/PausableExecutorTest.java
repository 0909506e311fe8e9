/*
 * Checks that a paused PausableExecutor holds back a submitted task, and runs it once the paused
 * flag is cleared and its condition is signalled.
 */
package app.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PausableExecutorTest {

    @Test
    public void pausedDownloadExecutorHoldsTasksUntilResumed() throws Exception {
        PausableExecutor executor = new PausableExecutor();
        executor.paused = true;
        CountDownLatch ran = new CountDownLatch(1);
        executor.execute(ran::countDown);
        // The 200 ms wait shows that the task is being held, not merely delayed.
        assertFalse(ran.await(200, TimeUnit.MILLISECONDS));
        // signalAll on a lock's condition requires holding that lock, so the flag is changed and
        // waiters are woken inside lock and unlock.
        executor.lock.lock();
        try {
            executor.paused = false;
            executor.unpaused.signalAll();
        } finally {
            executor.lock.unlock();
        }
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        executor.shutdown();
    }
}
