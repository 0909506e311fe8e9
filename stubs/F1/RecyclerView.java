// Stand-in for RecyclerView as the app reaches its internals under R8 names (F1 is recyclerview's R8 package): POST_UPDATES_ON_ANIMATION O0, hasFixedSize D, isAttached C, the update runnable r, adapterUpdateDuringMeasure K, jumpToPositionForSmoothScroller R and the view flinger n0; hands on to the real RecyclerView.
package F1;

import android.content.Context;
import android.view.animation.Interpolator;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public static final boolean O0 = true;

    public boolean D;
    public boolean C;
    public boolean K;
    public final Runnable r = this::requestLayout;
    public final Flinger n0 = new Flinger();

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    public void setHasFixedSize(boolean hasFixedSize) {
        super.setHasFixedSize(hasFixedSize);
        this.D = hasFixedSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.C = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.C = false;
    }

    public void R(int position) {
        scrollToPosition(position);
    }

    public final class Flinger {
        // smoothScrollBy
        public void c(int dx, int dy, int duration, Interpolator interpolator) {
            smoothScrollBy(dx, dy, interpolator, duration);
        }
    }
}
