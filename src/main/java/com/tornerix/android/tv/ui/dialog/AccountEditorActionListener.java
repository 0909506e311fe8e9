/*
 * Moves focus through the registration form on soft-keyboard actions, with the kind set by
 * AccountDialog.show for each field. Kinds 0 to 2 respond only to IME_ACTION_NEXT, moving focus to
 * the next field. Any other kind responds only to IME_ACTION_DONE, by clicking submit. Every other
 * action returns false and is left to the TextView's own handling.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.ui.binding.EditFormBinding;

// 邮箱验证码表单: IME 下一步 (邮箱->验证码->密码->确认密码) / 完成时提交。
public final class AccountEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * The field this listener is attached to: 0 email, 1 code, 2 password, any other value the
     * confirmation field.
     */
    public final int kind;
    public final AccountDialog dialog;

    public AccountEditorActionListener(AccountDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                AccountDialog dialog = this.dialog;
                return switch (actionId) {
                    // Returning true consumes the action, so the IME does not choose its own next
                    // view.
                    case EditorInfo.IME_ACTION_NEXT: {
                        ((EditFormBinding) dialog.binding).emailCode.requestFocus();
                        yield true;
                    }
                    // Other actions, DONE on the email field for example, are not consumed.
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
                // The confirmation field is the last one, so it submits instead of moving focus.
                AccountDialog dialog = this.dialog;
                return switch (actionId) {
                    // Clicking submit runs the same submit path as tapping the main button,
                    // including all its guards.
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
