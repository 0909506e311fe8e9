/*
 * Turns the soft keyboard's done action into a click on the owner's confirm view, so pressing done
 * and pressing the button run the same path.
 */
package app.live.callback;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tornerix.android.tv.ui.dialog.InputDialog;

/**
 * The keyboard's done action confirms the dialog as its confirm button would. Kind 2: InputDialog.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final Object owner;

    public EditorActionHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for any other action leaves the event unconsumed, so the framework still
        // applies its default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        // The owner is cast only for kind 2; any other kind leaves done unconsumed too.
        switch (this.kind) {
            case 2:
                ((TextView) ((InputDialog) this.owner).binding.m).performClick();
                return true;
            default:
                return false;
        }
    }
}
