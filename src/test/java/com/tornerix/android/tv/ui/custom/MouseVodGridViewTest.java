/*
 * Checks that mouse-wheel scrolling over the VOD grid moves the selection by whole rows. Fractions
 * build up until a full step is reached, turning the wheel back discards the build-up, and the
 * selection stops at the first and last items.
 */
package com.tornerix.android.tv.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MouseVodGridViewTest {

    /** A mouse-wheel event of the given vertical value. */
    public static MotionEvent wheel(float value) {
        // The event is marked as coming from a mouse, both by tool type and by input source, and
        // carries the wheel value on the vertical scroll axis.
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, value);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    private static int scroll(MouseVodGridView grid, float value) {
        grid.dispatchGenericMotionEvent(wheel(value));
        // Two seconds of main-looper time let any posted or animated move finish before the grid
        // is laid out again and its selection is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        grid.layout(0, 0, 400, 400);
        return grid.getSelectedPosition();
    }

    @Test
    public void wheelMovesTheSelectionInWholeSteps() {
        MouseVodGridView grid = new MouseVodGridView(RuntimeEnvironment.getApplication(), null);
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setFocusable(true);
                // Ten items 100 pixels tall fill a 400-pixel grid, so only four fit and the
                // selection can move past the visible ones.
                view.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        assertEquals(0, grid.getSelectedPosition());
        // Wheel down by 0.4 a notch: nothing moves until a whole step has gathered.
        assertEquals(0, scroll(grid, -0.4f));
        assertEquals(0, scroll(grid, -0.4f));
        // The three turns add up to 0.4, 0.8 and 1.2, so only the third crosses a whole step and
        // moves to item 1. From there the 2.5 turn up would reach -1 and stops at 0, and 30 down
        // stops at 9, the last of ten items.
        assertEquals(1, scroll(grid, -0.4f));
        // Turning the wheel back drops the gathered fraction; 2.5 up moves two steps.
        assertEquals(0, scroll(grid, 2.5f));
        // Never past the ends.
        assertEquals(9, scroll(grid, -30f));
    }
}
