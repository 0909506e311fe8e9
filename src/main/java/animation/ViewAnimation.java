// Stand-in for androidx.core's ViewPropertyAnimatorCompat (R8 name animation.ViewAnimation): only the members the app calls.
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimation {

    public final WeakReference<View> viewRef;

    public ViewAnimation(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void cancel() {
        View view = this.viewRef.get();
        if (view != null) view.animate().cancel();
    }

    public ViewAnimation setStartDelay(long delay) {
        View view = this.viewRef.get();
        if (view != null) view.animate().setStartDelay(delay);
        return this;
    }

    // Hands the view's animation events to the callback; null removes it.
    public ViewAnimation setListener(AnimationCallback callback) {
        View view = this.viewRef.get();
        if (view == null) return this;
        if (callback == null) {
            view.animate().setListener(null);
            return this;
        }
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
