/*
 * Groups view property animators so that they start and cancel together, sharing a start delay, an
 * interpolator and a listener. The running flag stops a second start and makes cancel do nothing
 * until start has run.
 */
package app.auth;

import android.view.View;
import android.view.animation.Interpolator;

import java.io.Serializable;
import java.util.ArrayList;

import anim.AnimatorWatcher;
import animation.ViewPropertyAnimatorCompat;

public final class ViewAnimator {
    public long startDelay;
    public final Object listener;
    public final Serializable animators;
    public boolean running;
    public Object interpolator;
    public Object animation;

    public ViewAnimator() {
        // -1 means no start delay is set. Any value of 0 or more is applied to each animator.
        this.startDelay = -1L;
        this.listener = new AnimatorWatcher(this);
        this.animators = new ArrayList<>();
    }

    public void cancel() {
        if (!this.running) {
            return;
        }
        // After cancelling every animator, running is cleared so that start can run again.
        for (ViewPropertyAnimatorCompat item : (ArrayList<ViewPropertyAnimatorCompat>) this.animators) {
            item.cancel();
        }
        this.running = false;
    }

    public void start() {
        if (this.running) {
            return;
        }
        for (ViewPropertyAnimatorCompat item : (ArrayList<ViewPropertyAnimatorCompat>) this.animators) {
            long delay = this.startDelay;
            if (delay >= 0L) {
                item.setStartDelay(delay);
            }
            // The interpolator is set on the view's own animator, and only when the view is not
            // null.
            Interpolator interpolator = (Interpolator) this.interpolator;
            if (interpolator != null) {
                View view = (View) item.mView.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The watcher is attached only when animation is non-null, although the watcher itself
            // is created in the constructor.
            if (this.animation != null) {
                item.setListener((AnimatorWatcher) this.listener);
            }
            View view = (View) item.mView.get();
            if (view != null) {
                view.animate().start();
            }
        }
        // running is set after the loop, even when no animator had a view.
        this.running = true;
    }
}
