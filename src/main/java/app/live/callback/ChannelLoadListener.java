/*
 * Receives the result of an authorization request made for one channel load, identified by `key`,
 * `channel` and `time`. On success, the key goes back to the token gate to be activated and
 * launched. On failure, nothing happens unless the gate accepts and deactivates the key and this
 * load is still the activity's latest. In that case it records the failure flags, pauses the
 * player, installs a busy-clearing callback on the gate and, if the load is still valid, ends
 * waiting, finishes the load, clears playback state, shows the message and opens login on a hard
 * failure.
 */
package app.live.callback;

import app.auth.Cursor2;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultListener;
import app.auth.TokenGate;
import app.channel.ChannelSnapshot;

import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;

public final class ChannelLoadListener implements ResultListener {

    public final LiveActivity activity;
    public final Cursor2 key;
    public final StreamSource channel;
    public final long time;

    public ChannelLoadListener(LiveActivity activity, Cursor2 key, StreamSource channel, long time) {
        this.activity = activity;
        this.key = key;
        this.channel = channel;
        this.time = time;
    }

    @Override
    public final void onFailure(PlayAuthResult result) {
        LiveActivity liveActivity = this.activity;
        // checkAndDeactivate must accept this key first, so a result for a key the gate no longer
        // holds is ignored.
        if (liveActivity.tokenGate.checkAndDeactivate(this.key)) {
            StreamSource channel = this.channel;
            long time = this.time;
            // A newer load of another channel or time makes this false, which drops stale
            // failures.
            if (liveActivity.isLatestLoad(channel, time)) {
                boolean failure = result.isFailure();
                liveActivity.authFailed = failure;
                liveActivity.authFailedSaved = failure;
                liveActivity.player.pause();
                // LiveTask kind 12 falls to its default branch, which only clears the busy state.
                LiveTask stateTask = new LiveTask(liveActivity, 12);
                liveActivity.tokenGate.setCallback(stateTask);
                String url = channel.getUrl();
                boolean vstc = ChannelSnapshot.isVstcUri(url);
                String message = result.message;
                boolean valid = liveActivity.isValidLoad(channel, time);
                // vstc URIs differ only by an extra player retry before the shared cleanup steps.
                if (vstc) {
                    // The validity check comes after the flags and pause are already applied, so
                    // an invalid load returns with those changes kept.
                    if (!valid) return;
                    liveActivity.player.retryPlay();
                    liveActivity.waiting = false;
                    liveActivity.finishLoad();
                    liveActivity.clearPlaybackState();
                    HistoryHelper.show(message);
                    if (failure) LoginActivity.startWithReason(liveActivity, result);
                } else {
                    if (!valid) return;
                    liveActivity.waiting = false;
                    liveActivity.finishLoad();
                    liveActivity.clearPlaybackState();
                    HistoryHelper.show(message);
                    if (failure) LoginActivity.startWithReason(liveActivity, result);
                }
            }
        }
    }

    @Override
    public final void onSuccess(RequestOptions options) {
        Cursor2 key = this.key;
        TokenGate tokenGate = this.activity.tokenGate;
        tokenGate.activateAndLaunch(key);
    }
}
