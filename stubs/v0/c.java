// Stand-in for media3's AudioFocusManager (R8 name v0.c): keeps the audio attributes c_2; the stand-in player plays no audio, so focus is always granted.
package v0;

import androidx.media3.common.AudioAttributes;

public class c {
    public AudioAttributes c_2;

    // setAudioAttributes (null: focus not handled)
    public void b(AudioAttributes attributes) {
        this.c_2 = attributes;
    }

    // updateAudioFocus(playWhenReady, playbackState): 1 = PLAYER_COMMAND_PLAY_WHEN_READY
    public int d(int playbackState, boolean playWhenReady) {
        return 1;
    }

    // release
    public void a() {
        this.c_2 = null;
    }
}
