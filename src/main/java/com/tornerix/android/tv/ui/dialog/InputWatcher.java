/*
 * Watches an email EditText and, after each edit, posts a PostTask with the text when it is a
 * valid local name ending in '@' and differs from the last posted text. Edits are ignored while
 * suppressed is set. release() detaches the watcher for good and dismisses any showing popup held
 * in pendingRequest.
 */
package com.tornerix.android.tv.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import common.PostTask;
import app.core.StateHolder;
import popup.ListPopup;

/**
 * 邮箱输入框文本监听器
 */
public final class InputWatcher implements TextWatcher {
    
    public StateHolder pendingRequest;

    /**
     * The last text posted. It is reset to empty whenever the input stops qualifying, so retyping
     * the same prefix posts again.
     */
    public String lastText = "";
    public final EditText editText;
    public boolean released;

    public InputWatcher(EditText editText) {
        this.editText = editText;
    }

    public final void release() {
        // Set before detaching so afterTextChanged returns early if it is still reached.
        released = true;
        editText.removeTextChangedListener(this);
        StateHolder pendingRequest = this.pendingRequest;
        if (pendingRequest != null) {
            // pendingRequest.primary must hold a ListPopup.
            ListPopup requestsView = (ListPopup) pendingRequest.primary;
            if (requestsView.isShowing()) {
                requestsView.popupWindow.dismiss();
            }
        }
        this.pendingRequest = null;
    }

    public boolean suppressed;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        if (suppressed || released) return;
        String input = s == null ? "" : s.toString();

        if (!EmailUtil.isEmailPrefix(input)) {
            lastText = "";
            return;
        }

        // Unchanged qualifying text is not posted twice.
        if (input.equals(lastText)) return;
        lastText = input;

        editText.post(new PostTask(this, input, 8));
    }
}
