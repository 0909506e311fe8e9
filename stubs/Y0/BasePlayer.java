// Stand-in for media3's BasePlayer: the base of the player stand-in, on media3's real SimpleBasePlayer so it is a real Player; isPlayingInternal is BasePlayer's isPlaying, read from the player's own state on any thread (SimpleBasePlayer's isPlaying is final).
package Y0;

import android.os.Looper;

import androidx.media3.common.SimpleBasePlayer;

public abstract class BasePlayer extends SimpleBasePlayer {

    protected BasePlayer(Looper looper) {
        super(looper);
    }

    public abstract boolean isPlayingInternal();
}
