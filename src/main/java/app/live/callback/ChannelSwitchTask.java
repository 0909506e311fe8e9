/*
 * Carries one channel through a two-phase switch. Kind 0 starts a stream load using the activity's
 * start and end times and the stored user options. Any other kind applies the channel to the
 * player. It clears the pending channel if this is that same object, picks a timeout, sets the
 * preferred text languages, and then branches. Notice channels and unusable URLs post
 * ChannelEvents, type 1 loads a VOD by id, and a usable URL goes straight to setMedia. Every path
 * except setMedia ends by cancelling the player's switch gate.
 */
package app.live.callback;

import app.auth.AuthManager;
import app.auth.RequestOptions;
import app.auth.TokenGate;
import org.greenrobot.eventbus.EventBus;
import app.event.ChannelEvent;
import app.media2.TrackUtils;
import app.resolve.VideoPlayer;

import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;

import java.util.ArrayList;
import java.util.Map;

public final class ChannelSwitchTask implements Runnable {

    public final int kind;
    public final LiveActivity activity;
    public final StreamSource channel;

    public ChannelSwitchTask(LiveActivity activity, StreamSource channel, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void run() {
        LiveActivity liveActivity = this.activity;
        switch (this.kind) {
            case 0: {
                long startTime = liveActivity.startTime;
                long endTime = liveActivity.endTime;
                RequestOptions options = AuthManager.getStoredUser();
                liveActivity.loadStream(this.channel, startTime, endTime, options);
                return;
            }
            default: {
                StreamSource channel = this.channel;
                // Identity check: only the exact object being played clears the pending channel.
                if (channel == liveActivity.pendingChannel) liveActivity.pendingChannel = null;
                VideoPlayer player = liveActivity.player;
                int timeout;
                // The long-timeout setting forces 15000 as setMedia's timeout; otherwise the
                // configured timeout is used unchanged.
                if (LiveActivity.getSettings().useLongTimeout()) {
                    timeout = 15000;
                } else {
                    timeout = LiveActivity.getSettings().getTimeout().intValue();
                }

                TrackUtils.setPreferredTextLanguages(player.player, channel.getTextLanguages());
                boolean notice = channel.isNotice();
                TokenGate tokenGate = player.switchGate;
                // Notice channels start no playback. They only post the channel name, with event
                // kind 6 when the switch gate is inactive and 5 when it is active.
                if (notice) {
                    String name;
                    if (!tokenGate.active) {
                        name = channel.getName();
                        EventBus.getDefault().post(new ChannelEvent(6, name));
                    } else {
                        name = channel.getName();
                        EventBus.getDefault().post(new ChannelEvent(5, name));
                    }
                } else if (channel.getType() == 1) {
                    player.loadVod(channel.getVodId(), false);
                    tokenGate.cancel();
                    return;
                } else {
                    String url = channel.getPlayUrl();
                    String text;
                    // A usable play URL goes to setMedia with the play headers and returns, so it
                    // never reaches the tokenGate.cancel below.
                    if (!VideoPlayer.isInvalidUrl(url)) {
                        String title = channel.getTitle();
                        text = channel.getPlayUrl();
                        Map<String, String> playHeaders = channel.getPlayHeaders();
                        Map<String, String> extraParams = channel.getExtraParams();
                        player.setMedia(playHeaders, text, null, null, new ArrayList<>(), timeout);
                        return;
                    }
                    // For an unusable URL, an inactive gate posts a fixed text message as event
                    // kind 6. An active gate posts event kind 1 with 0, -1, -1.
                    if (!tokenGate.active) {
                        text = "HSJC 换台失败，已保留原频道";
                        EventBus.getDefault().post(new ChannelEvent(6, text));
                    } else {
                        EventBus.getDefault().post(new ChannelEvent(1, 0, -1, -1));
                    }
                }

                // Reached only by notice channels and unusable URLs.
                tokenGate.cancel();
            }
        }
    }
}
