// Stand-in for androidx.core's ViewPropertyAnimatorListener (R8 name animation.AnimationCallback): only the members the app calls.
package animation;

import android.view.View;

public interface AnimationCallback {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
