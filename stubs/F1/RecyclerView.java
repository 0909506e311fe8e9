// Stand-in for RecyclerView with the internals the app reaches (POST_UPDATES_ON_ANIMATION, mHasFixedSize, mIsAttached, mUpdateChildViewsRunnable, mAdapterUpdateDuringMeasure, jumpToPositionForSmoothScroller, mViewFlinger); hands on to the real RecyclerView.
package F1;

import android.content.Context;
import android.view.animation.Interpolator;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public static final boolean POST_UPDATES_ON_ANIMATION = true;

    public boolean mHasFixedSize;
    public boolean mIsAttached;
    public boolean mAdapterUpdateDuringMeasure;
    /**
     * Only requests a layout, unlike RecyclerView's own runnable, which consumes the pending
     * adapter updates once the first layout is done.
     */
    public final Runnable mUpdateChildViewsRunnable = this::requestLayout;
    public final ViewFlinger mViewFlinger = new ViewFlinger();

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    public void setHasFixedSize(boolean hasFixedSize) {
        super.setHasFixedSize(hasFixedSize);
        this.mHasFixedSize = hasFixedSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mIsAttached = false;
    }

    public void jumpToPositionForSmoothScroller(int position) {
        scrollToPosition(position);
    }

    public final class ViewFlinger {
        public void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator) {
            RecyclerView.this.smoothScrollBy(dx, dy, interpolator, duration);
        }
    }
}
