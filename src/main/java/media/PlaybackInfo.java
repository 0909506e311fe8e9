/*
 * A fixed snapshot given to listeners: the player's state code, whether it plays when ready, and
 * its position in milliseconds.
 */
package media;

/**
 * The player state listeners are told about.
 */
public final class PlaybackInfo {
    public final int playbackState;
    public final boolean playWhenReady;
    /**
     * The position is in milliseconds.
     */
    public final long positionMs;

    public PlaybackInfo(int playbackState, boolean playWhenReady, long positionMs) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        this.positionMs = positionMs;
    }
}
