/*
 * A text view that turns DPAD up and down presses into calls on two listeners and consumes the key
 * whenever it makes such a call.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.listener.RefreshHandler;

public class CustomUpDownView extends AppCompatTextView {

    // Up is handed to upListener.refresh(), down to downListener.reload().
    public RefreshHandler upListener;
    public RefreshHandler downListener;

    public CustomUpDownView(Context context) {
        super(context);
    }

    public CustomUpDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A key whose listener is unset, like every other key, falls through to the normal TextView
     * handling, so focus still moves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && this.upListener != null) {
            this.upListener.refresh();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && this.downListener != null) {
            this.downListener.reload();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
