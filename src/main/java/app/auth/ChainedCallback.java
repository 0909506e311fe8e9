/*
 * Sends load results to one of six follow-ups chosen by mode, and casts owner and payload to what
 * that mode expects. Mode 0 wraps another callback: on success it first starts a live config load,
 * then tells the wrapped callback, and it passes errors and messages straight through. Modes 1, 3
 * and 4 flush the cache in clear, release, refresh order, before their work in modes 1 and 3 and
 * after it in mode 4. Mode 2 finishes a HomeActivity load. Any other mode ends a config dialog
 * with payload as its message, on success and on error alike.
 */
package app.auth;

import android.text.TextUtils;

import app.event.CacheFlusher;
import app.event.CastEvent;
import app.live.callback.HistoryHelper;
import app.callback.LoadCallback;
import app.task.ChannelGroup;
import app.task.Config;
import app.tasks.DispatchTask;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.KeepRecord;
import com.tornerix.android.tv.bean.LoadState;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.tornerix.android.tv.ui.dialog.ConfigCallback;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;

import java.util.List;

/**
 * LoadCallback whose behaviour is selected by {@code mode}.
 *
 * case 0: loads the live config, then delegates to the wrapped callback
 * case 1: syncs the two lists
 * case 2: HomeActivity load result
 * case 3: replays a cast event on HomeActivity
 * case 4: opens the kept item in VideoActivity
 * otherwise: finishes the config callback with the given message
 */
public final class ChainedCallback extends LoadCallback {
    /**
     * Mode must match the objects in owner and payload; a wrong pairing throws ClassCastException
     * on the first callback.
     */
    public final int mode;
    public final Object owner;
    public final Object payload;

    /**
     * The boolean is never read. The arguments come in mode, owner, payload order, unlike the
     * constructor that takes payload first.
     */
    public ChainedCallback(int mode, Object owner, Object payload, boolean ignored) {
        super(29);
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onError(final String error) {
        switch (this.mode) {
            // Errors pass straight through, without the live config load that onSuccess adds.
            case 0: {
                ((LoadCallback) payload).onError(error);
                break;
            }
            case 1: {
                HistoryHelper.show(error);
                break;
            }
            case 2: {
                HomeActivity activity = (HomeActivity) owner;

                if (activity.getContentFragment().ready) {
                    ((ProgressLayout) activity.getContentFragment().binding.progress).showContent();
                } else {
                    // When the fragment is not ready, a DispatchTask holding this callback is
                    // posted with a 1000 ms delay instead of showing the content now.
                    App.post(new DispatchTask(this, 19), 1000L);
                }

                // Both branches above reach this point, so loadState and loading are reset whether
                // or not the content was shown.
                activity.loadState = new LoadState(0);
                HistoryHelper.show(error);
                activity.loading = false;
                break;
            }
            case 3: {
                HistoryHelper.show(error);
                break;
            }
            case 4: {
                HistoryHelper.show(error);
                break;
            }
            default: {
                ConfigLoader.finishWithError(((ConfigCallback) owner).callback, (String) payload);
                break;
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.mode) {
            case 0: {
                SessionState session = (SessionState) this.owner;
                ServerConfig config = session.getConfig();

                // The user's URL comes first; selectUrl is asked only when that URL is an empty
                // string.
                String liveHintUrl = Config.userConfigUrl(1);
                if (liveHintUrl.isEmpty()) {
                    liveHintUrl = Config.selectUrl(1, config);
                }
                // If both URLs are empty, no live load starts, but the wrapped callback still gets
                // onSuccess below.
                if (!TextUtils.isEmpty(liveHintUrl)) {
                    ConfigBean liveBean = ConfigBean.create(liveHintUrl, 1);
                    // Mode 0 of LiveConfigCallback only shows a fixed notice on error and ignores
                    // success and messages.
                    LiveConfigCallback liveCallback = new LiveConfigCallback(0);
                    ChannelGroup.load(liveBean, liveCallback);
                }

                LoadCallback original = (LoadCallback) payload;
                // This runs after the live load has been started, not after that load has
                // finished.
                original.onSuccess();
                break;
            }
            case 1: {
                CacheFlusher.clear();
                CacheFlusher.release();
                CacheFlusher.refresh();
                // The payload list goes first and the owner list second, in the order the
                // payload-first constructor receives them.
                KeepRecord.sync((List) this.payload, (List) this.owner);
                break;
            }
            case 2: {
                HomeActivity activity = (HomeActivity) this.owner;
                activity.loading = false;
                // Runs once loading has been cleared, and re-handles the intent the activity
                // currently holds.
                activity.handleIntent(activity.getIntent());
                CacheFlusher.refresh();
                activity.refreshView();

                String msg = (String) this.payload;
                // The payload message is optional and is shown only when it is non-empty.
                if (!TextUtils.isEmpty(msg)) {
                    HistoryHelper.show(msg);
                }
                break;
            }
            case 3: {
                CacheFlusher.clear();
                CacheFlusher.release();
                CacheFlusher.refresh();
                ((HomeActivity) this.owner).onCastEvent((CastEvent) this.payload);
                break;
            }
            case 4: {
                KeepActivity activity = (KeepActivity) this.owner;
                KeepRecord item = (KeepRecord) this.payload;
                // The kept item's key, id, name and picture are passed to VideoActivity before the
                // cache is flushed.
                VideoActivity.start(activity, item.getKey(), item.getId(), item.getName(), item.getPic());
                CacheFlusher.clear();
                CacheFlusher.release();
                CacheFlusher.refresh();
                break;
            }
            default: {
                // This is the same call as in onError, with payload used as the message string.
                ConfigLoader.finishWithError(((ConfigCallback) this.owner).callback, (String) this.payload);
                break;
            }
        }
    }

    @Override
    public void onMessage(final String message) {
        // Only modes 0 and 2 react to messages; every other mode drops them.
        switch (this.mode) {
            case 0: {
                LoadCallback original = (LoadCallback) this.payload;
                original.onMessage(message);
                break;
            }
            case 2: {
                HistoryHelper.show(message);
                break;
            }
            default:
                break;
        }
    }

    /**
     * In this constructor payload comes before owner, the reverse of the four-argument one, so
     * arguments must be given in this order.
     */
    public ChainedCallback(Object payload, Object owner, int mode) {
        super(29);
        this.mode = mode;
        this.payload = payload;
        this.owner = owner;
    }
}
