// Stand-in for media3's RtspMediaPeriod: only the members the app calls; it keeps the loaders, the pending seek positions and the errors, and plays nothing.
package H0;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;

public class RtspMediaPeriod {
    public interface Listener {
        void onSeekingUnsupported();

        void onSourceInfoRefreshed(RtspSessionTiming timing);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    // RtspLoaderWrapper, one per track.
    public final ArrayList rtspLoaderWrappers = new ArrayList();
    // RtpLoadInfo of the selected tracks.
    public final ArrayList selectedLoadInfos = new ArrayList();
    public final Listener listener;
    public final RtspClient rtspClient;
    // The RTP data channel factory handed to each loader wrapper.
    public Object rtpDataChannelFactory;
    public boolean prepared;
    public boolean isUsingRtpTcp;
    public boolean notifyDiscontinuity;
    public int portBindingRetryCount;
    public A0.RtspPlaybackException playbackException;
    public IOException preparationError;
    public long pendingSeekPositionUs = -9223372036854775807L;
    public long requestedSeekPositionUs = -9223372036854775807L;
    public long pendingSeekPositionUsForTcpRetry = -9223372036854775807L;
    public long bufferedPositionUs;

    public RtspMediaPeriod(RtspClient rtspClient, Listener listener, Object rtpDataChannelFactory) {
        this.rtspClient = rtspClient;
        this.listener = listener;
        this.rtpDataChannelFactory = rtpDataChannelFactory;
    }

    public boolean isSeekPending() {
        return this.pendingSeekPositionUs != -9223372036854775807L;
    }

    // Restarts every loader over TCP.
    public void retryWithRtpTcp() {
        // Only the loaders that are not canceled are restarted; media3 instead replaces every
        // loader with a new one built over a TCP channel and restarts the session.
        this.isUsingRtpTcp = true;
        for (int i = 0; i < this.rtspLoaderWrappers.size(); i++) {
            RtspLoaderWrapper loader = (RtspLoaderWrapper) this.rtspLoaderWrappers.get(i);
            if (!loader.canceled) {
                loader.startLoading();
            }
        }
    }

    public long getBufferedPositionUs() {
        return this.bufferedPositionUs;
    }

    public void seekToUs(long positionUs) {
        this.requestedSeekPositionUs = positionUs;
        this.pendingSeekPositionUs = positionUs;
        this.bufferedPositionUs = positionUs;
        for (int i = 0; i < this.rtspLoaderWrappers.size(); i++) {
            RtspLoaderWrapper loader = (RtspLoaderWrapper) this.rtspLoaderWrappers.get(i);
            loader.loadInfo.dataLoadable.seekToUs(positionUs, -9223372036854775807L);
        }
    }

    // Prepared once every loader has started.
    public void maybeFinishPrepare() {
        if (this.prepared) {
            return;
        }
        // With no loaders the loop is skipped and the period counts as prepared at once; media3
        // also waits for each track's format.
        for (int i = 0; i < this.rtspLoaderWrappers.size(); i++) {
            if (!((RtspLoaderWrapper) this.rtspLoaderWrappers.get(i)).started) {
                return;
            }
        }
        this.prepared = true;
    }
}
