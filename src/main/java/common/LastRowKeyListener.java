package common;

import android.view.KeyEvent;
import android.view.View;

/** On a grid item with no item below it: DPAD down is kept so focus stays in the grid. */
public final class LastRowKeyListener implements View.OnKeyListener {

    public final int itemCount;
    public final int kind;
    public final Object owner;

    public LastRowKeyListener(int itemCount, int kind, Object owner) {
        this.itemCount = itemCount;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
