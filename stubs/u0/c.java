// Stand-in for media3's decoder CryptoInfo (R8 name u0.c): only the members the app calls (the framework CryptoInfo i).
package u0;

import android.media.MediaCodec;

public class c {
    public final MediaCodec.CryptoInfo i = new MediaCodec.CryptoInfo();
}
