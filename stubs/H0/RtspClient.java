// Stand-in for media3's RtspClient: only the members the app calls; it keeps the session state and sends requests through its C.d_2 sender.
package H0;

import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import androidx.media3.common.util.Util;

import java.io.IOException;
import java.util.List;

import app.wrapper.Wrapper;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

public class RtspClient {

    public interface PlaybackEventListener {
        void onPlaybackStarted(long startPositionUs, ImmutableList trackTimings);
    }

    /** The message channel. */
    public interface Sender {
        void send(List lines);
    }

    // setLoadError = onSessionTimelineRequestFailed
    public Wrapper sessionInfoListener;
    public PlaybackEventListener playbackEventListener;
    public String userAgent;
    public C.d_2 messageSender;
    // without user info
    public Uri uri;
    public Sender messageChannel;
    // user info of the uri, or null
    public RtspMessageUtil.RtspAuthUserInfo rtspAuthUserInfo;
    public String sessionId;
    public long sessionTimeoutMs = 60000L;
    public Object keepAliveMonitor;
    // authentication info of the last 401
    public RtspMessageUtil.RtspAuthenticationInfo rtspAuthenticationInfo;
    // -1 uninitialized, 0 init, 1 ready, 2 playing
    public int rtspState = -1;
    public boolean hasUpdatedTimelineAndTracks;
    // a 401 has been answered
    public boolean receivedAuthorizationRequest;
    public boolean hasPendingPauseRequest;
    public long pendingSeekPositionUs = -9223372036854775807L;
    // by CSeq
    public final SparseArray<RtspRequest> pendingRequests = new SparseArray<>();
    public boolean debugLoggingEnabled;

    public void dispatchRtspError(Throwable error) {
        String message = error.getMessage() == null ? "" : error.getMessage();
        this.sessionInfoListener.setLoadError(message, error instanceof IOException ? (IOException) error : new IOException(error));
    }

    public void maybeLogMessage(List message) {
        if (this.debugLoggingEnabled) {
            Log.d("RtspClient", Joiner.on("\n").join(message));
        }
    }

    // PLAY from the offset
    public void startPlayback(long offsetMs) {
        this.messageSender.send(6, this.uri, this.sessionId, Util.formatInvariant("npt=%.3f-", offsetMs / 1000.0));
    }

    // The stand-in keeps no track queue, so the session goes straight to PLAY.
    public void continueSetupRtspTrack() {
        startPlayback(0L);
    }
}
