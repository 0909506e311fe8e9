package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;

import app.callback.LoadCallback;

/**
 * Cancel handler. Types 0 and 1 need target to be a LoadCallback, any other type a Runnable, or the
 * cast throws ClassCastException.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {

    public final int type;
    public final Object target;

    public CancelListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (type) {
            case 0:
                ((LoadCallback) this.target).onError("已取消");
                break;
            case 1:
                ConfigLoader.finishWithError((LoadCallback) this.target, "已取消，保留原配置");
                break;
            default:
                ((Runnable) this.target).run();
                break;
        }
    }
}
