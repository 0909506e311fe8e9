package app.tasks;

import android.app.Application;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewTreeObserver;

import app.common.FontCallback;
import app.event.EventDispatcher;
import app.exec.WorkerConfig;
import app.flow.Step;
import app.image.DrawTracker;
import app.log.Logger;
import app.player.ChannelController;
import app.callback.LoadCallback;
import app.util.Checks;
import app.wrapper.Wrapper;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;

/**
 * Runs one of nine posted actions chosen by kind; first and second are read per kind. No
 * constructor stores its boolean parameter.
 */
final public class PostedTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public PostedTask(int kind, Object first, Object second, boolean delayed) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Arguments are stored crossed: the first one becomes second. So (watcher, token, 0) stores
     * the token in the watcher's cachedToken under kind 0.
     */
    public PostedTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.second = first;
        this.first = second;
    }

    /**
     * Kind 6 always pairs the dispatcher with a new holder.
     */
    public PostedTask(EventDispatcher dispatcher) {
        this.kind = 6;
        this.first = dispatcher;
        this.second = new ChannelController(19, false);
    }

    public PostedTask(SwipeDismissBehavior behavior, View view, boolean paused) {
        this.kind = 3;
        this.first = behavior;
        this.second = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ActivityLifecycleWatcher) second).cachedToken = this.first;
                return;
            case 1:
                ((Application) first).unregisterActivityLifecycleCallbacks((ActivityLifecycleWatcher) second);
                return;
            case 2:
                // Prefers the stop variant that takes a reason string. A plain RuntimeException
                // whose message starts with "Unable to stop" is rethrown; every other failure is
                // swallowed.
                try {
                    Method performStopWithReason = ActivityReflection.performStopWithReason;
                    Object activityToken = second;
                    Object mainThread = first;
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(mainThread, activityToken, Boolean.valueOf(false), "AppCompat recreation");
                    } else {
                        ActivityReflection.performStop.invoke(mainThread, activityToken, Boolean.valueOf(false));
                    }
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                }
                return;
            case 3:
                ViewDragHelper helper = SwipeDismissAccess.viewDragHelper((SwipeDismissBehavior) this.first);
                // Reposts itself on each animation frame while the helper keeps settling, and
                // stops at the first false.
                if (helper != null && helper.continueSettling(true)) {
                    ((View) this.second).postOnAnimation(this);
                    return;
                }
                return;
            case 4:
                FontCallback callback = (FontCallback) ((Wrapper) this.second).delegate;
                if (callback != null) {
                    callback.onFont((Typeface) this.first);
                    return;
                }
                return;
            case 5:
                ((LoadCallback) this.second).onResult(this.first);
                return;
            case 6:
                K5.PendingPost payload = ((ChannelController) this.second).poll();
                // Each run expects one pending item; an empty holder throws IllegalStateException.
                if (payload == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((EventDispatcher) this.first).invoke(payload);
                return;
            case 7:
                DrawTracker tracker = DrawTracker.get();
                Checks.verify();
                tracker.drawn.set(true);
                ((com.bumptech.glide.manager.d_2) this.first).waiter.isFirstFrameSet = true;
                ((com.bumptech.glide.manager.d_2) this.first).view.getViewTreeObserver().removeOnDrawListener((ViewTreeObserver.OnDrawListener) this.second);
                ((com.bumptech.glide.manager.d_2) this.first).waiter.pendingActivities.clear();
                return;
            case 8:
                WorkerConfig config = (WorkerConfig) this.first;
                // The policy is installed on the running thread before the work, so network access
                // inside that work ends the process. A throwable from the work goes to the error
                // handler instead of propagating.
                if (config.strictNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.second).run();
                    return;
                } catch (Throwable e) {
                    config.errorHandler.handle(e);
                    return;
                }
            default:
                org.eclipse.jetty.client.HttpDestination owner = (org.eclipse.jetty.client.HttpDestination) this.first;
                org.eclipse.jetty.client.AbstractHttpConnection origin = (org.eclipse.jetty.client.AbstractHttpConnection) this.second;
                try {
                    // Advance until the step returns itself
                    Step step = origin;
                    for (;;) {
                        Step next = step.advance();
                        if (next == step)
                            break;
                        step = next;
                    }
                } catch (IOException e) {
                    // Interrupted I/O is only logged as ignored; other I/O failures are logged and
                    // also passed to onException.
                    if (e instanceof InterruptedIOException) {
                        ((Logger) org.eclipse.jetty.client.SocketConnector.LOG).ignore(e);
                    } else {
                        ((Logger) org.eclipse.jetty.client.SocketConnector.LOG).warn(e);
                        owner.onException(e);
                    }
                } finally {
                    // owner.returnConnection runs on every exit from the loop, including after an I/O failure.
                    try {
                        // returnConnection declares no IOException but may still throw one
                        if (false) {
                            throw (IOException) null;
                        }
                        owner.returnConnection(origin, true);
                    } catch (IOException e) {
                        ((Logger) org.eclipse.jetty.client.SocketConnector.LOG).warn(e);
                    }
                }
                return;
        }
    }
}
