package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

/**
 * Follows one activity instance from a relaunch request until the posted unregister. cachedToken
 * holds the token that PostedTask kind 0 delivers.
 */
final public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    public Activity activity;
    public final int activityHash;

    public Object cachedToken;

    public boolean destroyed = false, stopPosted = false, started = false;

    public ActivityLifecycleWatcher(Activity activity) {
        this.activity = activity;
        this.activityHash = activity.hashCode();
    }

    @Override
    final public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    final public void onActivityDestroyed(Activity activity) {
        // Only the watched instance counts; once it is destroyed, the reference is dropped and
        // destroyed enables the pause handling.
        if (this.activity == activity) {
            this.activity = null;
            this.destroyed = true;
        }
    }

    @Override
    final public void onActivityPaused(Activity activity) {
        // Acts only after the watched instance was destroyed and before any start of it was seen.
        // stopPosted, set after posting, limits this to once.
        if (!this.destroyed || this.stopPosted || this.started) {
            return;
        }
        // this is the activity the cached token belongs to, post its stop at the front of the queue
        Object cached = this.cachedToken;
        try {
            Object token = ActivityReflection.tokenField.get(activity);
            // A paused activity is accepted only when its token is the cached one and its hash
            // equals the original instance's.
            if (token == cached
                    && activity.hashCode() == activityHash) {
                Object mainThread = ActivityReflection.mainThreadField.get(activity);
                Handler handler = ActivityReflection.mainHandler;
                // Posted at the front of the main queue so it runs before any other pending
                // message.
                handler.postAtFrontOfQueue(new PostedTask(2, mainThread, token, false));
                this.stopPosted = true;
                this.cachedToken = null;
            }
        } catch (Throwable throwable) {

        }

    }

    @Override
    final public void onActivityResumed(Activity activity) {}

    @Override
    final public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    final public void onActivityStarted(Activity activity) {
        // Starts of other activities do not count.
        if (this.activity == activity) {
            this.started = true;
        }
    }

    @Override
    final public void onActivityStopped(Activity activity) {}
}
