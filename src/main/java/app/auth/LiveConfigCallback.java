/*
 * Reacts to the outcome of a live config load according to mode, mainly through HistoryHelper
 * notices. Mode 0 only reports a failure with a fixed message. Modes 1 and 2 dismiss the current
 * notice on either outcome, and mode 2 also flushes the cache on success and shows messages. Mode
 * 3 shows a string resource for each message. A mode outside 0 to 3 does nothing.
 */
package app.auth;

import app.event.CacheFlusher;
import app.live.callback.HistoryHelper;
import app.callback.LoadCallback;

import com.tornerix.android.tv.R;

/**
 * LoadCallback whose behaviour is selected by {@code mode}.
 */
public final class LiveConfigCallback extends LoadCallback {
    public final int mode;

    public LiveConfigCallback(int mode) {
        super(29);
        this.mode = mode;
    }

    @Override
    public void onError(final String error) {
        switch (mode) {
            case 0: {
                // The error text is dropped and a fixed message is shown in its place.
                HistoryHelper.show("直播配置加载失败，已保留原选择");
                break;
            }
            case 1: {
                HistoryHelper.dismiss();
                HistoryHelper.show(error);
                break;
            }
            case 2: {
                HistoryHelper.dismiss();
                HistoryHelper.show(error);
                break;
            }
            case 3: {
                break;
            }
        }
    }

    @Override
    public void onSuccess() {
        switch (mode) {
            case 0:
                break;
            case 1: {
                HistoryHelper.dismiss();
                break;
            }
            case 2: {
                HistoryHelper.dismiss();
                // Uses the same clear, release, refresh order as the cache flushes in
                // ChainedCallback.
                CacheFlusher.clear();
                CacheFlusher.release();
                CacheFlusher.refresh();
                break;
            }
            case 3:
                break;
        }
    }

    @Override
    public void onMessage(final String message) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2: {
                HistoryHelper.show(message);
                break;
            }
            case 3: {
                // The message argument is ignored; the resource text is shown instead.
                HistoryHelper.show(R.string.auth_live_config_message);
                break;
            }
        }
    }
}
