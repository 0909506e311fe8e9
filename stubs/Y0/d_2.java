// Stand-in for media3's BasePlayer (R8 name Y0.d_2): the base of the player stand-in, on media3's real SimpleBasePlayer so it is a real Player; f() is isPlaying.
package Y0;

import android.os.Looper;

import androidx.media3.common.SimpleBasePlayer;

public abstract class d_2 extends SimpleBasePlayer {

    protected d_2(Looper looper) {
        super(looper);
    }

    // isPlaying
    public abstract boolean f();
}
