// Stand-in for media3's EventLogger (R8 name Q0.a_2): an analytics listener logging state changes and errors to logcat.
package Q0;

import android.util.Log;

import androidx.media3.common.PlaybackException;

import w0.b_2;

public class a_2 implements b_2 {
    private static final String TAG = "EventLogger";

    @Override
    public void s0(w0.a_2 eventTime, int state) {
        Log.d(TAG, "state [" + eventTime.a + ", " + state + "]");
    }

    @Override
    public void f(w0.a_2 eventTime, PlaybackException error) {
        Log.e(TAG, "playerFailed [" + eventTime.a + "]", error);
    }
}
