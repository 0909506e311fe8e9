/*
 * Handles the CardRedeemDialog buttons: type 0 submits a card or, after success, refreshes
 * entitlements, and other types dismiss. Submission checks the code's shape and stores a pending
 * redemption record under AuthManager.lock. It then starts BackgroundTask with a type 0
 * RedeemResultCallback. Refreshes go through refreshUser with a type 1 callback.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import com.tornerix.android.tv.App;

import java.util.Locale;
import java.util.UUID;

import app.auth.AuthManager;
import app.auth.Account;
import app.auth.BackgroundTask;
import app.auth.SessionPaymentCallback;
import app.live.callback.HistoryHelper;
import app.member.RedemptionRequest;
import app.settings.AppSettings;

public final class RedeemClickListener implements View.OnClickListener {
  public final int type;
  public final CardRedeemDialog owner;

  public RedeemClickListener(CardRedeemDialog owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0 -> {
        // In redeemed mode the card is never sent again; the press only starts a user refresh
        // built from the snapshot's session id, user id and authority.
        if (owner.redeemed) {
          if (owner.busy) return;
          owner.setLoading(true);
          RedeemResultCallback resultCallback = new RedeemResultCallback(owner, 1);
          // When the snapshot is null, no refresh is started here.
          var snapshot = AuthManager.getSnapshotOrError(resultCallback);
          if (snapshot != null) {
            String token = snapshot.authority;
            long userId = snapshot.sessionId;
            int memberLevel = snapshot.userId;
            AuthManager.refreshUser(new SessionPaymentCallback(userId, memberLevel, token, resultCallback, ""));
          }
          return;
        }
        if (owner.busy) return;
        // The raw text is kept; trimming is used only for the empty check, and normalization
        // happens below.
        String code = owner.codeInput.getText().toString();
        if (code.trim().isEmpty()) {
          HistoryHelper.showMessage("请输入充值卡码");
          owner.codeInput.requestFocus();
          return;
        }
        // Loading is set before the checks; any check that fails after the snapshot is obtained
        // falls through to onError at the end, which clears loading again.
        owner.setLoading(true);
        RedeemResultCallback resultCallback = new RedeemResultCallback(owner, 0);
        Account snapshot = AuthManager.getSnapshotOrError(resultCallback);
        if (snapshot == null) return;
        String normalized = AuthManager.normalizeCode(code);
        String compact = AuthManager.normalizeCode(normalized);
        String message = "请输入有效充值卡码";
        // A valid code has exactly 26 characters, all from an alphabet without I, O, 0 or 1, which
        // matches the 5-5-5-5-6 layout once separators are removed.
        if (compact.length() == 26) {
          boolean validCode = true;
          for (int i = 0; i < compact.length(); i++) {
            if ("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".indexOf(compact.charAt(i)) < 0) {
              validCode = false;
              break;
            }
          }
          if (validCode) {
            String existing = AppSettings.getPendingRedemption();
            RedemptionRequest record = RedemptionRequest.parse(existing);
            // If the stored record belongs to this account and is finished, the card is already
            // credited. If it belongs to this account, is unfinished and has a different code
            // hash, the user is asked to enter the original code so its result can be checked.
            if (record.matches(snapshot.userId, snapshot.authority, snapshot.identityHash) && record.isFinished()) {
              message = "充值已成功，请只重试刷新权益";
            } else if (record.matches(snapshot.userId, snapshot.authority, snapshot.identityHash)
                && (record.isFinished() || !record.matches(snapshot.userId, snapshot.authority, snapshot.identityHash) || !((String) record.codeHash).equals(RedemptionRequest.hashOf(normalized)))) {
              message = "上一次兑换结果未确认，请重新输入原卡码查询结果";
            } else {
              // An existing record is reused only if it is unfinished, for this account and for
              // the same code hash, so retrying that code keeps its pending id; otherwise a new
              // PENDING record is made.
              if (record.isFinished() || !record.matches(snapshot.userId, snapshot.authority, snapshot.identityHash) || !((String) record.codeHash).equals(RedemptionRequest.hashOf(normalized))) {
                // A UUID without dashes and in lower case is 32 hex characters.
                String pendingId = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.US);
                String hash = RedemptionRequest.hashOf(normalized);
                record = new RedemptionRequest(snapshot.userId, snapshot.authority, snapshot.identityHash, hash, pendingId, "PENDING");
              }
              String serializedRecord = record.encode();
              Account confirmed;
              // The pending record is stored before the card is submitted, so an interrupted redemption can be recovered.
              synchronized (AuthManager.lock) {
                // Inside the lock, the write happens only if the stored value still equals what
                // was read earlier and the new record matches the current account; otherwise
                // confirmed stays null and the card is not submitted.
                Account current = AuthManager.buildSnapshot();
                if (existing == null) existing = "";
                if (serializedRecord == null) serializedRecord = "";
                confirmed = null;
                if (AppSettings.getPendingRedemption().equals(existing)) {
                  RedemptionRequest verifyRecord = RedemptionRequest.parse(serializedRecord);
                  if (serializedRecord.isEmpty()
                      || verifyRecord.matches(current.userId, current.authority, current.identityHash)) {
                    // Confirmed is the current snapshot only when b_2.u returns true for the
                    // pending-redemption key and the serialized record.
                    confirmed = com.github.catvod.utils.b_2.u(
                      "auth_pending_membership_redemption",
                      serializedRecord) ? current : null;
                  }
                }
              }
              if (confirmed == null) {
                message = "无法保存兑换恢复状态，未提交充值卡";
              } else {
                // The task gets the confirmed snapshot, the normalized code and the stored record;
                // returning here skips the error report below.
                App.execute(new BackgroundTask(confirmed, normalized, record, resultCallback, 0));
                return;
              }
            }
          }
        }
        // Reached by every rejected code and every failed save; the callback clears loading and
        // shows the message.
        resultCallback.onError(message);
      }
      default -> owner.dialog.dismiss();
    }
  }
}
