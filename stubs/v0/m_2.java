// Stand-in for media3's ExoPlayer.Builder (R8 name v0.m_2): the suppliers c (renderers factory), d (media source factory), e (track selector), f (load control); t once built.
package v0;

import android.content.Context;

public class m_2 {
    public final Context a;
    public L0.s_2 c;
    public L0.s_2 d;
    public L0.s_2 e;
    public L0.s_2 f;
    public boolean t;

    public m_2(Context context) {
        this.a = context;
    }
}
