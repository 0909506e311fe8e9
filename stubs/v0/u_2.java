// Stand-in for an R8-merged ExoPlayerImpl listener event (R8 name v0.u_2): kind 4 is onVideoSizeChanged.
package v0;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ListenerSet;

public class u_2 implements ListenerSet.Event {
    public final Object value;
    public final int kind;

    public u_2(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (this.kind == 4 && listener instanceof k0.Listener) {
            ((k0.Listener) listener).onVideoSizeChanged((VideoSize) this.value);
        } else if (this.kind == 4 && listener instanceof Player.Listener) {
            ((Player.Listener) listener).onVideoSizeChanged((VideoSize) this.value);
        }
    }
}
