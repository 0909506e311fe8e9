// Stand-in for media3's EventLogger: an analytics listener logging state changes and errors to logcat.
package Q0;

import android.util.Log;

import androidx.media3.common.PlaybackException;

import w0.AnalyticsListener;
import w0.EventTime;

public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        Log.d(TAG, "state [" + eventTime.realtimeMs + ", " + state + "]");
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        Log.e(TAG, "playerFailed [" + eventTime.realtimeMs + "]", error);
    }
}
