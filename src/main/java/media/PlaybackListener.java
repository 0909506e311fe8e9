package media;

/**
 * Told when the player state changes.
 */
public interface PlaybackListener {
    void onPlaybackInfo(PlaybackInfo info);
}
