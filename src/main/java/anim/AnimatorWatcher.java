// Stand-in for the listener of androidx.appcompat's ViewPropertyAnimatorCompatSet (its proxy listener): only the members the app calls.
package anim;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import animation.ViewPropertyAnimatorCompat;

import app.auth.ViewAnimator;

import java.util.ArrayList;

/**
 * Forwards the first start and the end of the last animation of a ViewAnimator batch to the
 * batch's callback, and marks the batch stopped when all have ended.
 */
public final class AnimatorWatcher implements ViewPropertyAnimatorListener {

    public final ViewAnimator owner;
    public boolean started;
    public int ended;

    public AnimatorWatcher(ViewAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(View view) {
        if (this.started) return;
        this.started = true;
        ViewPropertyAnimatorListener callback = (ViewPropertyAnimatorListener) this.owner.animation;
        if (callback != null) callback.onAnimationStart(null);
    }

    @Override
    public void onAnimationEnd(View view) {
        int count = ((ArrayList<ViewPropertyAnimatorCompat>) (ArrayList) this.owner.animators).size();
        if (++this.ended != count) return;
        ViewPropertyAnimatorListener callback = (ViewPropertyAnimatorListener) this.owner.animation;
        if (callback != null) callback.onAnimationEnd(null);
        this.ended = 0;
        this.started = false;
        this.owner.running = false;
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
