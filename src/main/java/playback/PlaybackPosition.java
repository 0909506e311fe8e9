package playback;

/**
 * Stand-in for media3's Player.PositionInfo: where playback was (item index and position in ms)
 * before or after a discontinuity.
 */
public class PlaybackPosition {
    public final int mediaItemIndex;
    public final long positionMs;

    public PlaybackPosition(int mediaItemIndex, long positionMs) {
        this.mediaItemIndex = mediaItemIndex;
        this.positionMs = positionMs;
    }
}
