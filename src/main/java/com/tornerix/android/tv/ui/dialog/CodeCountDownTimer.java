/*
 * Runs a 60-second countdown with one-second ticks after a code is sent. Each tick writes the
 * remaining seconds to sendCode and calls refreshViews. onFinish clears counting and resets the
 * label, so sendCode can be enabled again. Both kind branches do the same work on an
 * AccountDialog.
 */
package com.tornerix.android.tv.ui.dialog;

import android.os.CountDownTimer;

import app.ui.binding.EditFormBinding;

// 60 秒重发倒计时, 每秒刷新发码按钮文字。
public final class CodeCountDownTimer extends CountDownTimer {

    public final int kind;
    public final Object dialog;

    public CodeCountDownTimer(Object dialog, int kind) {
        // 60000 ms in total, ticking every 1000 ms.
        super(60000L, 1000L);
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0: {
                AccountDialog dialog = (AccountDialog) this.dialog;
                // counting is cleared before refreshViews, so sendCode is re-enabled unless busy
                // or submitting is set.
                dialog.counting = false;
                ((EditFormBinding) dialog.binding).sendCode.setText("\u91cd\u65b0\u83b7\u53d6");
                dialog.refreshViews();
                break;
            }
            // case 0
            default: {
                AccountDialog dialog = (AccountDialog) this.dialog;
                dialog.counting = false;
                ((EditFormBinding) dialog.binding).sendCode.setText("\u91cd\u65b0\u83b7\u53d6");
                dialog.refreshViews();
                break;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0: {
                AccountDialog dialog = (AccountDialog) this.dialog;
                ((EditFormBinding) dialog.binding).sendCode.setText((millisUntilFinished + 999L) / 1000L + " \u79d2\u540e\u91cd\u53d1");
                dialog.refreshViews();
                break;
            }
            // case 0
            default: {
                AccountDialog dialog = (AccountDialog) this.dialog;
                ((EditFormBinding) dialog.binding).sendCode.setText((millisUntilFinished + 999L) / 1000L + " \u79d2\u540e\u91cd\u53d1");
                dialog.refreshViews();
                break;
            }
        }
    }
}
