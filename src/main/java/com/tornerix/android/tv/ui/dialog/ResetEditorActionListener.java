/*
 * Moves focus through the reset form on soft-keyboard actions, with the kind set per field by
 * AccountDialog.show. Kinds 0 to 2 respond only to IME_ACTION_NEXT and move focus one field down.
 * Any other kind responds to IME_ACTION_DONE by clicking submit, so every guard in
 * ResetClickListener still applies. Every other action returns false.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.ui.binding.EditFormBinding;

// 邮箱验证码表单: IME 下一步 / 完成时提交。
public final class ResetEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * The field this listener sits on: 0 email, 1 code, 2 new password, any other value the
     * confirmation field.
     */
    public final int kind;
    public final AccountDialog dialog;

    public ResetEditorActionListener(AccountDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                AccountDialog dialog = this.dialog;
                return switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT: {
                        ((EditFormBinding) dialog.binding).emailCode.requestFocus();
                        yield true;
                    }
                    // Unhandled actions return false, so the TextView falls back to its default
                    // behaviour.
                    default: {
                        yield false;
                    }
                };
            }
            // case 0
            case 1: {
                AccountDialog dialog = this.dialog;
                return switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT: {
                        ((EditFormBinding) dialog.binding).password.requestFocus();
                        yield true;
                    }
                    default: {
                        yield false;
                    }
                };
            }
            // case 1
            case 2: {
                AccountDialog dialog = this.dialog;
                return switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT: {
                        ((EditFormBinding) dialog.binding).passwordConfirm.requestFocus();
                        yield true;
                    }
                    default: {
                        yield false;
                    }
                };
            }
            // case 2
            default: {
                // The confirmation field submits on DONE instead of moving focus.
                AccountDialog dialog = this.dialog;
                return switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE: {
                        ((EditFormBinding) dialog.binding).submit.performClick();
                        yield true;
                    }
                    default: {
                        yield false;
                    }
                };
            }
        }
    }
}
