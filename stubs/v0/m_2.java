// Stand-in for media3's ExoPlayer.Builder (R8 name v0.m_2): the suppliers c (renderers factory), d (media source factory), e (track selector), f (load control); t once built.
package v0;

import android.content.Context;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;

import com.google.common.base.Supplier;

public class m_2 {
    public final Context a;
    public Supplier<RenderersFactory> c;
    public Supplier<L0.MediaSource.Factory> d;
    public Supplier<O0.q_2> e;
    public Supplier<LoadControl> f;
    public boolean t;

    public m_2(Context context) {
        this.a = context;
    }
}
