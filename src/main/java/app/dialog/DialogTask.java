package app.dialog;

import com.tornerix.android.tv.ui.activity.LiveActivity;

/**
 * Opens a panel of the live screen on the main thread, the controls hidden first when hide is set.
 * Kind 3: the programme guide of the channel.
 */
public final class DialogTask implements Runnable {

    public final LiveActivity activity;
    public final boolean hide;
    public final int kind;

    public DialogTask(LiveActivity activity, boolean hide, int kind) {
        this.activity = activity;
        this.hide = hide;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.hide) this.activity.hideControls();
        this.activity.showEpg();
    }
}
