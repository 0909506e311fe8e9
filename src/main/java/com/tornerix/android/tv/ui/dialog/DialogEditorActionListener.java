/*
 * Steps through the change-password fields on keyboard actions, chosen by type: type 0 moves focus
 * from the current to the new password on Next, type 1 from the new password to the confirmation,
 * and other types click the input view on Done.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tornerix.android.tv.ui.custom.CustomEditText;

import app.ui.binding.DialogBinding;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener {
  public final int type;
  public final DialogBinding binding;

  public DialogEditorActionListener(DialogBinding binding, int type) {
    this.type = type;
    this.binding = binding;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (type) {
      case 0 -> {
        // Returning false for any other action leaves it to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_NEXT) return false;
        ((CustomEditText) ((DialogBinding) binding.oldPassword).newPassword).requestFocus();
        return true;
      }
      case 1 -> {
        if (actionId != EditorInfo.IME_ACTION_NEXT) return false;
        ((CustomEditText) ((DialogBinding) binding.oldPassword).confirmPassword).requestFocus();
        return true;
      }
      // Done on the last field acts like pressing the submit view, so the keyboard alone can
      // finish the form.
      default -> {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        ((TextView) ((DialogBinding) binding.oldPassword).input).performClick();
        return true;
      }
    }
  }
}
