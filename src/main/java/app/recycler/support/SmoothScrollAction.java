/*
 * Holds one pending scroll request and applies it to a RecyclerView. perform gives a pending jump
 * to targetPosition priority; otherwise it runs a smooth scroll of dx, dy over duration, using
 * values as the interpolator. setDy and trimValues instead use values as an Allocation array whose
 * filled part ends at targetPosition.
 */
package app.recycler.support;

import android.view.animation.Interpolator;

import androidx.media3.common.util.Util;

import F1.RecyclerView;

import java.util.Arrays;

import androidx.media3.exoplayer.upstream.Allocation;

public final class SmoothScrollAction {
    public boolean pending;

    public int dx;
    public int dy;

    public int duration;
    public int targetPosition;

    public Object values;


    public void perform(RecyclerView recyclerView) {
        if (this.targetPosition >= 0) {
            int position = this.targetPosition;
            // Reset before the jump so the request is used only once.
            this.targetPosition = -1;
            recyclerView.jumpToPositionForSmoothScroller(position);
            this.pending = false;
        }
        else if (this.pending) {

            // values must be null or an Interpolator on this path.
            Interpolator interpolator = (this.values == null) ? null : (Interpolator) this.values;
            if (interpolator != null && this.duration < 1)
                throw new IllegalStateException("If you provide an interpolator, you must set a positive duration");

            if (this.duration < 1)
                throw new IllegalStateException("Scroll duration must be a positive number");

            recyclerView.mViewFlinger.smoothScrollBy(this.dx, this.dy, this.duration, interpolator);
            // Exceptions thrown above leave pending set, so the request stays queued.
            this.pending = false;
        }
    }

    public synchronized void setDy(int dy) {
        // Only a smaller dy can drop slots, so larger values skip trimming.
        boolean shrinking = dy < this.dy;
        this.dy = dy;

        if (shrinking) {
            trimValues();
        }
    }

    public synchronized void trimValues() {
        // For example, if ceilDivide returns 10 and duration is 4, idx is 6. With targetPosition 9, slots 6
        // to 8 are cleared and targetPosition becomes 6.
        int idx = Math.max(0, Util.ceilDivide(this.dy, this.dx) - this.duration);
        // Nothing is cleared when the new end is at or past the current one.
        if (idx >= this.targetPosition)
            return;

        Arrays.fill((Allocation[])this.values, idx, this.targetPosition, null);
        this.targetPosition = idx;
    }
}
