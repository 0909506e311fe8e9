package com.tornerix.android.tv.ui.dialog;

import android.os.CountDownTimer;

import app.ui.binding.EditFormBinding;

// 60 秒重发倒计时, 每秒刷新发码按钮文字。
public final class CodeCountDownTimer extends CountDownTimer {

    public final int switching_field;
    public final Object member;

    public CodeCountDownTimer(Object obj, int i) {
        // Runs 60 seconds in total, with one tick per second.
        super(60000L, 1000L);
        this.switching_field = i;
        this.member = obj;
    }

    @Override
    public final void onFinish() {
        switch (this.switching_field) {
            case 0: {
                AccountDialog dialog = (AccountDialog) this.member;
                // Clearing counting lets refreshViews enable the send button again.
                dialog.counting = false;
                ((EditFormBinding) dialog.binding).hintText.setText("\u91cd\u65b0\u83b7\u53d6");
                dialog.refreshViews();
                break;
            }
            // case 0
            default: {
                AccountDialog dialog = (AccountDialog) this.member;
                dialog.counting = false;
                ((EditFormBinding) dialog.binding).hintText.setText("\u91cd\u65b0\u83b7\u53d6");
                dialog.refreshViews();
                break;
            }
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.switching_field) {
            case 0: {
                AccountDialog dialog = (AccountDialog) this.member;
                ((EditFormBinding) dialog.binding).hintText.setText((j + 999L) / 1000L + " \u79d2\u540e\u91cd\u53d1");
                dialog.refreshViews();
                break;
            }
            // case 0
            default: {
                AccountDialog dialog = (AccountDialog) this.member;
                ((EditFormBinding) dialog.binding).hintText.setText((j + 999L) / 1000L + " \u79d2\u540e\u91cd\u53d1");
                dialog.refreshViews();
                break;
            }
        }
    }
}
