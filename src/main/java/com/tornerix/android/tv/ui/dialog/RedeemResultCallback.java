/*
 * Receives results for CardRedeemDialog requests: type 0 for a card submission and any other type
 * for the entitlement refresh that follows. Each handler returns at once when isActive is false,
 * so results that come after the dialog closed or the host stopped are dropped.
 */
package com.tornerix.android.tv.ui.dialog;

import app.auth.AuthManager;
import app.auth.Placeholder;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.SessionPaymentCallback;
import app.live.callback.HistoryHelper;

public final class RedeemResultCallback implements ResultCallback {
  public final int type;
  public final CardRedeemDialog owner;

  public RedeemResultCallback(CardRedeemDialog owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void onSuccess(Object value) {
    switch (type) {
      case 0 -> {
        Placeholder placeholder = (Placeholder) value;
        if (!CardRedeemDialog.isActive(owner)) {
          return;
        }
        // A successful submission first switches to redeemed mode, then chains a refresh with a
        // type 1 callback; the busy check prevents stacking it on a running request.
        owner.showRedeemed();
        if (owner.busy) return;
        owner.setLoading(true);
        RedeemResultCallback resultCallback = new RedeemResultCallback(owner, 1);
        var snapshot = AuthManager.getSnapshotOrError(resultCallback);
        if (snapshot != null) {
          int memberLevel = snapshot.userId;
          long userId = snapshot.sessionId;
          String token = snapshot.authority;
          AuthManager.refreshUser(new SessionPaymentCallback(userId, memberLevel, token, resultCallback, ""));
        }
      }
      default -> {
        RequestOptions result = (RequestOptions) value;
        if (!CardRedeemDialog.isActive(owner)) {
          return;
        }
        // A successful refresh closes the dialog, shows a success message and passes the refreshed
        // RequestOptions to the dialog's own callback.
        owner.dialog.dismiss();
        HistoryHelper.showMessage("充值卡兑换成功，会员权益已刷新");
        owner.resultCallback.accept(result);
      }
    }
  }

  @Override
  public final void onError(String message) {
    switch (type) {
      case 0 -> {
        if (!CardRedeemDialog.isActive(owner)) {
          return;
        }
        // An error re-enables the controls and focuses the redeem button, which in redeemed mode
        // retries only the refresh.
        owner.setLoading(false);
        HistoryHelper.showMessage(message);
        owner.redeemButton.requestFocus();
      }
      default -> {
        if (!CardRedeemDialog.isActive(owner)) {
          return;
        }
        owner.setLoading(false);
        HistoryHelper.showMessage(message);
        owner.redeemButton.requestFocus();
      }
    }
  }
}
