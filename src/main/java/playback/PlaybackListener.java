package playback;

import androidx.media3.common.Player;

/**
 * Stand-in for media3's Player.Listener as the app's listener set calls it: only the position
 * discontinuity event (onPositionDiscontinuity, with the reason first).
 */
public interface PlaybackListener {
    void onPositionChanged(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition);
}
