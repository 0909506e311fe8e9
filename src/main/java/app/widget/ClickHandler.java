package app.widget;

import android.view.View;
import android.widget.TextView;

import com.tornerix.android.tv.ui.dialog.InputDialog;
import com.tornerix.android.tv.ui.dialog.SelectDialog;

/**
 * Dialog button clicks. Kind 14: the InputDialog's confirm button hands the text on and closes.
 * Kind 15: the SelectDialog's close button cancels.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    public ClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 14: {
                InputDialog dialog = (InputDialog) this.owner;
                String text = ((TextView) dialog.binding.l).getText().toString().trim();
                if (dialog.listener != null) dialog.listener.onInput(text);
                dialog.dismiss();
                return;
            }
            case 15: {
                SelectDialog dialog = (SelectDialog) this.owner;
                dialog.dismiss();
                if (dialog.callback != null) dialog.callback.onCancel();
                return;
            }
            default:
                return;
        }
    }
}
