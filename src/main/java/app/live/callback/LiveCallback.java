package app.live.callback;

import app.callback.LoadCallback;

/**
 * A load callback that is also handed a text result (ToastTask kind 1: the cache size), which it
 * shows.
 */
public class LiveCallback extends LoadCallback {

    public LiveCallback(int kind) {
        super(kind);
    }

    @Override
    public void onResult(Object result) {
        HistoryHelper.show(String.valueOf(result));
    }
}
