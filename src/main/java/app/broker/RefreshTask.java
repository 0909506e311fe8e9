/*
 * Runs one callable on a given executor with a timeout and posts the outcome to the owning
 * controller, with kind choosing the target: site, program info, readiness flag or resolved
 * channel. A failure posts an empty or error value instead, and an interruption posts nothing. For
 * kind 2 the result goes through DispatchTask only while the stored token equals the controller's
 * current token, and the executor is shut down at the end.
 */
package app.broker;

import app.error.ResolveException;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Runs one request of the given kind on the executor and publishes its result, or a fallback on failure. */
public final class RefreshTask implements Runnable {

    public final ChannelController owner;
    public final int kind;
    public final java.util.concurrent.ExecutorService executor;
    public final Callable task;
    public final boolean direct;
    public final int timeoutMs;
    public final long token;

    public RefreshTask(ChannelController controller, int kind, java.util.concurrent.ExecutorService executor, java.util.concurrent.Callable callable, int timeoutMs, long token) {
        this.owner = controller;
        this.kind = kind;
        this.executor = executor;
        this.task = callable;
        this.direct = false;
        this.timeoutMs = timeoutMs;
        this.token = token;
    }

    @Override
    public void run() {
        boolean delivered = false;
        Future future = null;
        try {
            // Thread.interrupted also clears the flag, so a task interrupted before it starts
            // exits at once without posting anything.
            if (Thread.interrupted()) {
                return;
            }
            if (kind == 1) {
                // Fixed waits apply here: 5 s for program info, 30 s for a site and 15 s for
                // readiness.
                owner.epgData.postValue((ProgramInfo) executor.submit(task).get(5000L, TimeUnit.MILLISECONDS));
            }
            if (kind == 0) {
                owner.siteData.postValue((Site) executor.submit(task).get(30000L, TimeUnit.MILLISECONDS));
            }
            if (kind == 3) {
                owner.readyData.postValue((Boolean) executor.submit(task).get(15000L, TimeUnit.MILLISECONDS));
            }
            if (kind == 2) {
                StreamSource result;
                if (direct) {
                    result = (StreamSource) task.call();
                    future = null;
                } else {
                    future = executor.submit(task);
                    // A timeoutMs of zero or less means the default wait of 10000 ms; for example
                    // timeoutMs 2500 waits 2.5 s before a TimeoutException.
                    result = (StreamSource) future.get(timeoutMs > 0 ? timeoutMs : 10000L, TimeUnit.MILLISECONDS);
                }
                synchronized (owner.lock) {
                    // delivered is set only when the token still matches, and only then does the
                    // finally block skip cancelling the future and stopping resolvers.
                    if (token == owner.token) {
                        App.post(new DispatchTask(owner, token, result));
                        delivered = true;
                    }
                }
            }
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            // Interruptions are dropped silently; other failures publish a fallback value
            if (!(e instanceof InterruptedException) && !(cause instanceof InterruptedException) && !Thread.interrupted()) {
                if (kind == 2) {
                    synchronized (owner.lock) {
                        if (token == owner.token) {
                            Throwable error = e;
                            // Future.get wraps the callable's exception in an ExecutionException,
                            // so a ResolveException is looked for as the thrown error or as its
                            // direct cause; its message becomes the error channel, and anything
                            // else yields an empty StreamSource.
                            if (!(error instanceof ResolveException)) {
                                error = error.getCause();
                            }
                            StreamSource fallback;
                            if (error instanceof ResolveException) {
                                fallback = StreamSource.error(error.getMessage());
                            } else {
                                fallback = new StreamSource();
                            }
                            App.post(new DispatchTask(owner, token, fallback));
                        }
                    }
                }
                if (kind == 0) {
                    owner.siteData.postValue(new Site());
                }
                if (kind == 1) {
                    owner.epgData.postValue(new ProgramInfo());
                }
                if (kind == 3) {
                    owner.readyData.postValue(Boolean.FALSE);
                }
            }
        } finally {
            // Kind 2 owns its executor: cancel unfinished work and release it
            if (kind == 2) {
                if (!delivered) {
                    if (future != null) {
                        future.cancel(true);
                    }
                    synchronized (owner.lock) {
                        // Resolvers are stopped only while this task's token is still the
                        // controller's current token.
                        if (token == owner.token && !direct) {
                            StreamSource.resolvers.stopAll();
                        }
                    }
                }
                synchronized (owner.lock) {
                    // The controller's executor reference is cleared only if it still points at
                    // this executor, which leaves a replacement untouched.
                    if (owner.executor == executor) {
                        owner.executor = null;
                    }
                }
                executor.shutdown();
            }
        }
    }
}
