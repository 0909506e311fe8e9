/*
 * Kind 0 passes Boolean.FALSE with the boot_live key to b_2.s, then starts LiveActivity from the
 * application instance. Any other kind merges the group's current channel into ChannelSnapshot.
 */
package app.task;

import app.channel.ChannelSnapshot;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;

public final class StartTask implements Runnable {

    public final int kind;
    public final ChannelGroup group;

    public StartTask(ChannelGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.github.catvod.utils.b_2.s(Boolean.FALSE, "boot_live");
                LiveActivity.start(App.instance);
                return;
            default:
                // Locking the class object serializes this merge with any other code synchronized
                // on ChannelSnapshot.class, including its static synchronized methods.
                synchronized (ChannelSnapshot.class) {
                    ChannelSnapshot.mergeCurrentChannel(group);
                }
                return;
        }
    }

}
