/*
 * Long-press handler for two live-screen controls. Kind 0 opens the current stream externally
 * through LiveTask 7. It returns false, leaving the press unconsumed, when the player has no URL.
 * Any other kind posts LiveTask 9 to toggle speed and always consumes the press.
 */
package app.live.callback;

import android.text.TextUtils;
import android.view.View;

import com.tornerix.android.tv.ui.activity.LiveActivity;

public final class LiveLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final LiveActivity activity;

    public LiveLongClickListener(LiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        LiveActivity liveActivity = this.activity;
        switch (this.kind) {
            case 0: {
                boolean empty = TextUtils.isEmpty((liveActivity.player.url));
                // With no URL there is nothing to open, so the press is left to other handlers.
                if (empty) return false;
                liveActivity.postTask(new LiveTask(liveActivity, 7), false);
                return true;
            }
            default: {
                liveActivity.postTask(new LiveTask(liveActivity, 9), false);
                return true;
            }
        }
    }
}
