// Stand-in for media3's AudioFocusManager: keeps the audio attributes; the stand-in player plays no audio, so focus is always granted.
package v0;

import androidx.media3.common.AudioAttributes;

public class AudioFocusManager {
    public AudioAttributes audioAttributes;

    // null: focus not handled
    public void setAudioAttributes(AudioAttributes attributes) {
        this.audioAttributes = attributes;
    }

    // 1 = PLAYER_COMMAND_PLAY_WHEN_READY
    public int updateAudioFocus(int playbackState, boolean playWhenReady) {
        return 1;
    }

    public void release() {
        this.audioAttributes = null;
    }
}
