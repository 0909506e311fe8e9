// Stand-in for androidx.core's ViewPropertyAnimatorCompat (the app reads its view): only the members the app calls.
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.lang.ref.WeakReference;

/**
 * Reaches the view only through a weak reference; once the view has been collected, every call
 * does nothing, and the chaining methods still return this.
 */
public final class ViewPropertyAnimatorCompat {

    public final WeakReference<View> mView;

    public ViewPropertyAnimatorCompat(View view) {
        this.mView = new WeakReference<>(view);
    }

    public void cancel() {
        View view = this.mView.get();
        // View.animate() returns the view's one ViewPropertyAnimator, so cancel, the start delay
        // and the listener all act on the same animation.
        if (view != null) view.animate().cancel();
    }

    public ViewPropertyAnimatorCompat setStartDelay(long delay) {
        View view = this.mView.get();
        if (view != null) view.animate().setStartDelay(delay);
        return this;
    }

    // Hands the view's animation events to the callback; null removes it.
    public ViewPropertyAnimatorCompat setListener(ViewPropertyAnimatorListener callback) {
        View view = this.mView.get();
        if (view == null) return this;
        if (callback == null) {
            // Clearing goes straight to the animator, so no earlier adapter stays registered.
            view.animate().setListener(null);
            return this;
        }
        // The adapter passes the captured view, not the Animator, to the callback; repeat events
        // are not forwarded.
        view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onAnimationCancel(view);
            }
        });
        return this;
    }
}
