/*
 * Dialog button handler that reports a cancel to a LoadCallback: method 0 calls onError directly,
 * and any other value passes the message through ConfigLoader.finishWithError instead.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;

import app.callback.LoadCallback;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final LoadCallback callback;
    public final int method;

    public CancelClickListener(LoadCallback callback, int method) {
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.method) {
            case 0:
                callback.onError("已取消");
                break;
            default:
                ConfigLoader.finishWithError(callback, "已取消，保留原配置");
                break;
        }
    }
}
