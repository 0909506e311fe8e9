/*
 * Moves live playback relative to its current position by `delta`, which is added straight to the
 * player position. Kinds 0 and 1 do not seek themselves. They post a copy of this task with kind 2
 * through the activity. Any other kind does the seek, zeroes the activity's seek offset, redraws
 * the seek UI, sets a fixed poster image and hides the right layout.
 */
package app.live.callback;

import android.view.View;

import app.resolve.VideoPlayer;
import app.ui.binding.ListDetailBinding;

import com.tornerix.android.tv.ui.activity.LiveActivity;

public final class AdjustTimeTask implements Runnable {

    public final int kind;
    public final LiveActivity activity;
    public final int delta;

    public AdjustTimeTask(LiveActivity activity, int delta, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.delta = delta;
    }

    @Override
    public final void run() {
        int delta = this.delta;
        LiveActivity liveActivity = this.activity;
        // Kinds 0 and 1 are identical. Both defer the real work by reposting as kind 2, so the
        // seek runs later from the activity's posted task.
        switch (this.kind) {
            case 0: {
                liveActivity.postTask(new AdjustTimeTask(liveActivity, delta, 2), false);
                return;
            }
            case 1: {
                liveActivity.postTask(new AdjustTimeTask(liveActivity, delta, 2), false);
                return;
            }
            default: {
                VideoPlayer player = liveActivity.player;
                long offset = (long) delta;
                // The target is relative and is not clamped here. For example, position 60000 with
                // delta -10000 gives 50000, so any range limits rest with seekTo.
                long target = player.getPosition() + offset;
                player.seekTo(target);
                LiveActivity.SeekState seekState = liveActivity.seekState;
                // The pending offset goes back to 0 only after the seek, so the following
                // updateSeekUi call draws from a cleared offset.
                seekState.offset = 0;
                liveActivity.updateSeekUi();
                ((ListDetailBinding) liveActivity.binding.detailBinding).posterImage.setImageResource(2131231028);
                ((ListDetailBinding) liveActivity.binding.detailBinding).rightLayout.setVisibility(View.GONE);
            }
        }
    }
}
