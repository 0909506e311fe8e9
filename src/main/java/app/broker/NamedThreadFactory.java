/*
 * Its kind picks the name given to each new thread, and every branch marks the thread as a daemon
 * so these threads do not keep the JVM alive by themselves.
 */
package app.broker;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }
    public final int kind;
    @Override
    public Thread newThread(Runnable runnable) {
        // Kinds 0 to 5 have their own names and any other kind, negative ones included, gets the
        // reset name; placing the default branch before case 0 does not change which branch
        // matches.
        switch (kind) {
            case 1:
                {
                    Thread thread = new Thread(runnable, "live-redirect-probe");
                    // Daemon status is set before the thread is returned, because it cannot be
                    // changed once the thread has started.
                    thread.setDaemon(true);
                    return thread;
                }
            case 2:
                {
                    Thread thread = new Thread(runnable, "acme-broker-heartbeat");
                    thread.setDaemon(true);
                    return thread;
                }
            case 3:
                {
                    Thread thread = new Thread(runnable, "acme-worker-watchdog");
                    thread.setDaemon(true);
                    return thread;
                }
            case 4:
                {
                    Thread thread = new Thread(runnable, "acme-worker-lifecycle");
                    thread.setDaemon(true);
                    return thread;
                }
            case 5:
                {
                    Thread thread = new Thread(runnable, "acme-broker-teardown");
                    thread.setDaemon(true);
                    return thread;
                }
            default:
                {
                    Thread thread = new Thread(runnable, "acme-broker-reset");
                    thread.setDaemon(true);
                    return thread;
                }
            case 0:
                {
                    Thread thread = new Thread(runnable, "acme-live-url");
                    thread.setDaemon(true);
                    return thread;
                }
        }
    }
}
