/*
 * Small live-screen actions run as posted Runnables and chosen by `kind`; the other listeners post
 * them through the activity. Several kinds share the seek bar's divider view as the speed label,
 * writing the text that the player's speed call returns. Kind 5 starts the load phase of a pending
 * channel switch through the token gate. Kind 8 and every kind above 11 only clear the busy state.
 */
package app.live.callback;

import android.view.View;
import android.widget.TextView;

import app.auth.ThrottleState;
import app.auth.TokenGate;
import app.net.NetworkSpeed;
import app.resolve.VideoPlayer;
import base.BaseActivity;
import app.ui.binding.ListDetailBinding;
import app.ui.binding.SeekBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.custom.CustomLiveListView;
import com.tornerix.android.tv.ui.custom.CustomUpDownView;

import java.util.ArrayList;

public final class LiveTask implements Runnable {

    public final int kind;
    public final LiveActivity activity;

    public LiveTask(LiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveActivity liveActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Each channel's selected state is set against the current source before the
                // adapter is bound again and busy is cleared.
                int i = 0;

                while (i < ((ArrayList) liveActivity.channelAdapter.items).size()) {
                    StreamSource item = (StreamSource) ((ArrayList) liveActivity.channelAdapter.items).get(i);
                    item.setSelected(liveActivity.currentSource);
                    ++i;
                }

                CustomLiveListView channelListView = liveActivity.binding.channelListView;
                BaseActivity.bindAdapter(channelListView, liveActivity.channelAdapter);
                liveActivity.setBusy(false);
                return;
            }
            case 1: {
                liveActivity.hideControls();
                return;
            }
            case 2: {
                TextView textView = ((ListDetailBinding) liveActivity.binding.detailBinding).footerText;
                NetworkSpeed.updateSpeed(textView);
                // After the speed text is updated, hideRunnable is scheduled with a delay of 1000.
                App.postDelayed(liveActivity.hideRunnable, 1000L);
                return;
            }
            case 3: {
                liveActivity.showSettings();
                return;
            }
            case 4: {
                liveActivity.showEpg();
                return;
            }
            case 5: {
                StreamSource pendingChannel = liveActivity.pendingChannel;
                // This runs only when the activity is ready and a channel is pending.
                // pendingChannel stays set here; ChannelSwitchTask's apply phase clears it.
                if (liveActivity.ready && pendingChannel != null) {
                    TokenGate tokenGate = liveActivity.tokenGate;
                    ThrottleState ticket = tokenGate.begin();
                    ChannelSwitchTask task = new ChannelSwitchTask(liveActivity, pendingChannel, 0);
                    tokenGate.restartIfReady(ticket, task);
                }

                return;
            }
            case 6: {
                View dividerView = ((SeekBinding) liveActivity.binding.seekBinding).dividerView;
                ((CustomUpDownView) dividerView).setText(liveActivity.player.setSpeed(Math.min(liveActivity.player.getSpeed() + 0.25F, 5.0F)));
                return;
            }
            case 7: {
                VideoPlayer player = liveActivity.player;
                TextView chipText3 = ((ListDetailBinding) liveActivity.binding.detailBinding).chipText3;
                CharSequence text = chipText3.getText();
                // chipText3's current text is passed along with the external open request.
                player.openExternal(liveActivity, text);
                return;
            }
            case 8: {
                liveActivity.setBusy(false);
                return;
            }
            case 9: {
                View dividerTextView = ((SeekBinding) liveActivity.binding.seekBinding).dividerView;
                CustomUpDownView customUpDownView = (CustomUpDownView) dividerTextView;
                VideoPlayer player = liveActivity.player;
                String text = player.toggleSpeed();
                customUpDownView.setText(text);
                return;
            }
            case 10: {
                View speedTextView = ((SeekBinding) liveActivity.binding.seekBinding).dividerView;
                CustomUpDownView speedView = (CustomUpDownView) speedTextView;
                VideoPlayer player = liveActivity.player;
                String text = player.cycleSpeed();
                speedView.setText(text);
                return;
            }
            case 11: {
                View speedTextView = ((SeekBinding) liveActivity.binding.seekBinding).dividerView;
                CustomUpDownView speedView = (CustomUpDownView) speedTextView;
                VideoPlayer player = liveActivity.player;
                // Speed goes down 0.25 at a time, floored at 0.2. For example, 0.25 gives 0.2
                // rather than 0.0.
                String speedText = player.setSpeed(Math.max(liveActivity.player.getSpeed() - 0.25F, 0.2F));
                speedView.setText(speedText);
                return;
            }
            default: {
                liveActivity.setBusy(false);
            }
        }
    }
}
