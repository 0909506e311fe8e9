/*
 * Turns a configuration failure into a message and hands it to the callback's onError. The kind
 * picks the resource string, and HistoryHelper.message combines that string with the stored
 * Throwable.
 */
package app.task;

import app.callback.LoadCallback;
import app.live.callback.HistoryHelper;

import com.tornerix.android.tv.R;

/**
 * kinds 0 and 2 build the message from R.string.error_config_get, while 1 and any other kind use
 * R.string.error_config_parse, each combined with error.
 */
public final class ErrorTask implements Runnable {

    public final int kind;
    public final LoadCallback callback;
    /**
     * Passed unchanged to HistoryHelper.message together with the chosen resource id.
     */
    public final Throwable error;

    /**
     * The callback must not be null, since every kind calls onError on it.
     */
    public ErrorTask(LoadCallback callback, Throwable error, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.callback.onError(HistoryHelper.message(R.string.error_config_get, this.error));
                return;
            case 1:
                this.callback.onError(HistoryHelper.message(R.string.error_config_parse, this.error));
                return;
            case 2:
                this.callback.onError(HistoryHelper.message(R.string.error_config_get, this.error));
                return;
            default:
                this.callback.onError(HistoryHelper.message(R.string.error_config_parse, this.error));
                return;
        }
    }

}
