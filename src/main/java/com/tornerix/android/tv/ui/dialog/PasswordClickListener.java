/*
 * Handles the change-password dialog's buttons. Type 0 validates the three fields and starts the
 * change request, and any other type dismisses unless a submission is running. The DismissFlag
 * held in binding.input carries the submitting and dismissed flags shared with the request's
 * callback.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.custom.CustomEditText;

import app.auth.AuthManager;
import app.auth.LoginTask2;
import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import app.account.PasswordCallback;
import app.live.callback.HistoryHelper;
import app.ui.binding.DialogBinding;

public final class PasswordClickListener implements View.OnClickListener {
  public final int type;
  public final DialogBinding binding;

  public PasswordClickListener(DialogBinding binding, int type) {
    this.type = type;
    this.binding = binding;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0 -> {
        DismissFlag state = (DismissFlag) binding.input;
        if (state.submitting) return;
        // Each value is trimmed, so surrounding spaces never count toward length or equality.
        String oldPassword = ((CustomEditText) ((DialogBinding) binding.oldPassword).oldPassword).getText().toString().trim();
        String newPassword = ((CustomEditText) ((DialogBinding) binding.oldPassword).newPassword).getText().toString().trim();
        String confirmPassword = ((CustomEditText) ((DialogBinding) binding.oldPassword).confirmPassword).getText().toString().trim();
        // The checks run in order, and each failure shows a message and focuses the offending
        // field; per the message, the current password must be 6 to 64 characters.
        if (!InputValidator.isValidPassword(oldPassword)) {
          HistoryHelper.showMessage("请输入 6-64 位当前密码");
          ((CustomEditText) ((DialogBinding) binding.oldPassword).oldPassword).requestFocus();
          return;
        }
        if (!InputValidator.isValidPassword(newPassword)) {
          HistoryHelper.showMessage("新密码须为 6-64 位");
          ((CustomEditText) ((DialogBinding) binding.oldPassword).newPassword).requestFocus();
          return;
        }
        if (oldPassword.equals(newPassword)) {
          HistoryHelper.showMessage("新密码不能与当前密码相同");
          ((CustomEditText) ((DialogBinding) binding.oldPassword).newPassword).requestFocus();
          return;
        }
        if (!newPassword.equals(confirmPassword)) {
          HistoryHelper.showMessage("两次输入的新密码不一致");
          ((CustomEditText) ((DialogBinding) binding.oldPassword).confirmPassword).requestFocus();
          return;
        }
        // Checked again after validation, so a dismissed dialog or a running request never starts
        // a second change.
        if (state.dismissed || state.submitting) return;
        // Set before any work starts, so repeated presses and the cancel button are blocked until
        // the callback clears it.
        state.submitting = true;
        binding.showLoading();
        HistoryHelper.showLoading((BaseActivity) binding.context);
        PasswordCallback passwordCallback = new PasswordCallback(binding, 2);
        // When this returns null, no task is started here.
        var cache = AuthManager.beginSessionRequest(passwordCallback, true);
        if (cache == null) return;
        // The change runs off the main thread with the session's capability and version, and
        // reports through the same PasswordCallback.
        App.execute(new LoginTask2(cache.capability, oldPassword, newPassword, confirmPassword, cache.version, passwordCallback, 2));
      }
      default -> {
        // Cancel does nothing while a request is running, so the dialog cannot close under a
        // pending result.
        if (!((DismissFlag) binding.input).submitting) ((AlertDialog) binding.confirmPassword).dismiss();
      }
    }
  }
}
