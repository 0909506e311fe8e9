// Stand-in for media3's PlaybackException (R8 name k0.N_2): a real PlaybackException whose error code is also in i.
package k0;

import androidx.media3.common.PlaybackException;

public class N_2 extends PlaybackException {
    public final int i;

    public N_2(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
        this.i = errorCode;
    }
}
