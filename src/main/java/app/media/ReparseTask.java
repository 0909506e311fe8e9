package app.media;

import app.resolve.VideoPlayer;

/**
 * Loads the current item of a VideoPlayer again, after a stall (stalled) or when a tracked live
 * URL ended (ended).
 */
public final class ReparseTask implements Runnable {

    public final VideoPlayer player;
    public final boolean stalled;
    public final boolean ended;

    public ReparseTask(VideoPlayer player, boolean stalled, boolean ended) {
        this.player = player;
        this.stalled = stalled;
        this.ended = ended;
    }

    @Override
    public void run() {
        this.player.reloadMedia();
    }
}
