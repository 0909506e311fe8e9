// Stand-in for media3's RtspClient (R8 name H0.m_2): only the members the app calls; it keeps the session state and sends requests through its C.d_2 sender.
package H0;

import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

import app.wrapper.Wrapper;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

public class m_2 {

    /** PlaybackEventListener: D = onPlaybackStarted(startPositionUs, trackTimings). */
    public interface PlaybackListener {
        void D(long startPositionUs, ImmutableList trackTimings);
    }

    /** The message channel: b = send(lines). */
    public interface Sender {
        void b(List lines);
    }

    // session info listener (setLoadError = onSessionTimelineRequestFailed)
    public Wrapper i;
    // playback event listener
    public PlaybackListener k;
    // user agent
    public String l;
    // message sender
    public C.d_2 q;
    // session uri, without user info
    public Uri r;
    // message channel
    public Sender s;
    // user info of the uri, or null
    public z_2.UserInfo t;
    // session id
    public String u;
    // session timeout in ms
    public long v = 60000L;
    // keep-alive monitor
    public Object w;
    // authentication info of the last 401
    public z_2.AuthInfo x;
    // state: -1 uninitialized, 0 init, 1 ready, 2 playing
    public int y = -1;
    // tracks set up
    public boolean z;
    // a 401 has been answered
    public boolean A;
    // pause pending
    public boolean B;
    // pending seek position in us
    public long C = -9223372036854775807L;
    // pending requests by CSeq
    public final SparseArray<A_2> pendingRequests = new SparseArray<>();
    public boolean debugLoggingEnabled;

    // the message sender
    public static C.d_2 a(m_2 client) {
        return client.q;
    }

    // the session uri
    public static Uri b(m_2 client) {
        return client.r;
    }

    // dispatchRtspError
    public static void c(m_2 client, Throwable error) {
        String message = error.getMessage() == null ? "" : error.getMessage();
        client.i.setLoadError(message, error instanceof IOException ? (IOException) error : new IOException(error));
    }

    // pendingRequests
    public static SparseArray<A_2> e(m_2 client) {
        return client.pendingRequests;
    }

    // maybeLogMessage
    public static void f(m_2 client, List message) {
        if (client.debugLoggingEnabled) {
            Log.d("RtspClient", Joiner.on("\n").join(message));
        }
    }

    // startPlayback: PLAY from the offset
    public void m(long offsetMs) {
        this.q.send(6, this.r, this.u, n0.w_2.o("npt=%.3f-", offsetMs / 1000.0));
    }

    // continueSetupRtspTrack: the stand-in keeps no track queue, so the session goes straight to PLAY.
    public void g() {
        m(0L);
    }
}
