/*
 * Defines the contract for DRM session managers: report a format's crypto type, acquire or
 * pre-acquire sessions through an EventDispatcher, prepare and release, and bind to a playback
 * looper and player id.
 */
package app.player;

import android.os.Looper;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSession;

import app.callback.LoadCallback;

public interface DrmSessionManager {

    /**
     * Shared LoadCallback of kind 1; interface fields are implicitly static and final.
     */
    LoadCallback DEFAULT = new LoadCallback(1);

    int getCryptoType(Format format);

    DrmSession acquireSession(EventDispatcher eventDispatcher, Format format);

    SessionFactory preacquireSession(EventDispatcher eventDispatcher, Format format);

    void prepare();

    void release();

    void setPlayer(Looper playbackLooper, PlayerId playerId);
}
