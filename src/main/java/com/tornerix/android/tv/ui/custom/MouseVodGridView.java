/*
 * Turns vertical pointer-wheel events into selection moves on the grid and reports touch-driven
 * scrolling to AppSettings. dispatchTouchEvent sets touchInputEnabled on each touch-down. The
 * scroll hooks then notify AppSettings while that scroll moves, and once more when it settles,
 * before clearing the flag.
 */
package com.tornerix.android.tv.ui.custom;

import app.settings.AppSettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;

public class MouseVodGridView extends CustomGridView {
    /**
     * Wheel movement not yet turned into a whole step, carried between events; positive values
     * move toward higher positions.
     */
    public float rawScrollAccumulatorY;

    public boolean touchInputEnabled;

    public MouseVodGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setMoveTop(true);
    }

    @Override
    public final void onScrollSettled(int scrollState) {
        if (touchInputEnabled && scrollState == SCROLL_STATE_IDLE) {
            AppSettings.notifyScroll(this);
            touchInputEnabled = false;
        }
    }

    @Override
    public final void onScrollMoving(int scrollState) {
        if (touchInputEnabled && scrollState != SCROLL_STATE_IDLE) AppSettings.notifyScroll(this);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // Default handling is used unless this is a nonzero vertical wheel scroll from a pointer,
        // the grid has an adapter, and bit 0x20000 of InputConfig.flags is set.
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_SCROLL || !motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER) || motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL) == 0f
            || getAdapter() == null || (InputConfig.flags & 0x20000) == 0)
            return super.dispatchGenericMotionEvent(motionEvent);
        // Negated so that wheel-down, which has a negative AXIS_VSCROLL, moves to a higher
        // position.
        float delta = -motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
        if (Float.isNaN(delta) || Float.isInfinite(delta)) return false;
        touchInputEnabled = false;
        // 累积滚轮增量，满一格才移动选中项；方向反转时清零
        if (rawScrollAccumulatorY * delta < 0.0f) rawScrollAccumulatorY = 0.0f;
        rawScrollAccumulatorY += delta;
        // The cast truncates toward zero: 1.7 gives one step and keeps 0.7, while -0.4 gives no
        // step and waits for more input.
        int stepSize = (int) rawScrollAccumulatorY;
        if (stepSize != 0) {
            rawScrollAccumulatorY -= stepSize;
            int currentPos = Math.max(0, getSelectedPosition());
            int itemCount = getAdapter().getItemCount();
            // Long arithmetic avoids overflow before clamping to 0..itemCount-1; for example, 10
            // items, position 8 and step +20 lands on 9.
            int targetPos = itemCount > 0 ? (int) Math.max(0, Math.min(itemCount - 1, (long) currentPos + stepSize)) : 0;
            if (targetPos != currentPos) setSelectedPositionSmooth(targetPos);
        }
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchInputEnabled = true;
            rawScrollAccumulatorY = 0.0f;
        }

        boolean consumed = super.dispatchTouchEvent(ev);

        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // If a fling is still running when the finger lifts, the flag stays set so
            // onScrollSettled can send the final notification.
            if (getScrollState() == SCROLL_STATE_IDLE) touchInputEnabled = false;
        }

        return consumed;
    }

}
