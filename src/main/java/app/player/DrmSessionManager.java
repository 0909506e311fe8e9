package app.player;

import android.os.Looper;

import app.analytics.PlayerId;
import app.callback.LoadCallback;
import app.media.MediaFormat;

/**
 * Supplies DRM sessions per format. setPlayer hands over the playback looper and player id before
 * sessions are used.
 */
public interface DrmSessionManager {

    LoadCallback DEFAULT = new LoadCallback(1);

    int getCryptoType(MediaFormat format);

    DrmSession acquireSession(EventDispatcher eventDispatcher, MediaFormat format);

    SessionFactory preacquireSession(EventDispatcher eventDispatcher, MediaFormat format);

    void prepare();

    void release();

    void setPlayer(Looper playbackLooper, PlayerId playerId);
}
