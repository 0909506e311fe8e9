package app.resolve;

/**
 * The timers VideoPlayer posts: kind 1 re-checks the pending TS skip seek, kind 2 re-runs the
 * stall check on the current player.
 */
public final class ChannelController implements Runnable {

    public final VideoPlayer player;
    public final int kind;

    public ChannelController(VideoPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoPlayer player = this.player;
        switch (this.kind) {
            case 1:
                player.performPendingSeek();
                return;
            default:
                if (player.player != null) {
                    player.updateProgress(player.player);
                }
        }
    }
}
