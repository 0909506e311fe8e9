/*
 * Delivers a text result to the callback's onResult, the same way for every kind; BackupTask uses
 * kind 1 to return a formatted size.
 */
package app.task;

import app.callback.LoadCallback;

public final class ToastTask implements Runnable {

    public final int kind;
    public final LoadCallback callback;
    public final String text;

    public ToastTask(LoadCallback callback, String text, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.callback.onResult(this.text);
                return;
            default:
                this.callback.onResult(this.text);
                return;
        }
    }

}
