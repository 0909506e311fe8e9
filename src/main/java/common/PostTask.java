package common;

import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.ListPopupWindow;

import app.core.StateHolder;

import com.tornerix.android.tv.ui.dialog.EmailUtil;
import com.tornerix.android.tv.ui.dialog.InputWatcher;

import popup.ListPopup;

/**
 * Posted by a watcher after its text changed. Kind 8: the account field ends in '@', so a list of
 * mail domains drops down under it and a pick completes the address.
 */
public final class PostTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final String text;

    public PostTask(Object owner, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        InputWatcher watcher = (InputWatcher) this.owner;
        EditText editText = watcher.editText;
        String prefix = this.text;
        // The text may have changed again, or the field gone, before this ran.
        if (watcher.released || !editText.isAttachedToWindow() || !prefix.equals(editText.getText().toString())) return;
        if (watcher.pendingRequest != null) {
            ListPopup previous = (ListPopup) watcher.pendingRequest.primary;
            if (previous.isShowing()) previous.popupWindow.dismiss();
        }
        ListPopup popup = new ListPopup(editText.getContext());
        ListPopupWindow window = popup.popupWindow;
        window.setAnchorView(editText);
        window.setAdapter(new ArrayAdapter<>(editText.getContext(), android.R.layout.simple_list_item_1, EmailUtil.providerLabels));
        window.setModal(true);
        window.setOnItemClickListener((parent, view, position, id) -> {
            // The completed address must not open the list again.
            watcher.suppressed = true;
            editText.setText(prefix + EmailUtil.providerDomains[position]);
            editText.setSelection(editText.length());
            watcher.suppressed = false;
            window.dismiss();
        });
        watcher.pendingRequest = new StateHolder(popup, null, null, null, 8);
        window.show();
    }
}
