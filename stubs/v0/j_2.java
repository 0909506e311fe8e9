// Stand-in for media3's DefaultRenderersFactory (R8 name v0.j_2): decoder fallback d and extension renderer mode c_2; the stand-in player renders nothing.
package v0;

import android.content.Context;

public class j_2 {
    public final Context a;
    // enableDecoderFallback
    public boolean d;
    // extensionRendererMode
    public int c_2;

    public j_2(Context context) {
        this.a = context;
    }
}
