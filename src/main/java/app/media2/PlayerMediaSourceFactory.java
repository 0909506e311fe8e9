package app.media2;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import com.tornerix.android.tv.App;

import k0.MediaItem;

import L0.MediaSource;

/**
 * The media source factory VideoPlayer builds its player with: one source per media item.
 */
public final class PlayerMediaSourceFactory implements MediaSource.Factory {

    public final boolean isTv;
    public final boolean fullscreen;
    // The media sources' loading: playlists read whole and disguised TS segments unwrapped, and
    // 404s retried only off the local worker.
    public final DataSource.Factory dataSourceFactory = () -> new HlsPlaylistDataSource(new DefaultDataSource.Factory(App.instance).createDataSource());
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy = new LocalProxyRetryPolicy();

    public PlayerMediaSourceFactory(boolean isTv, boolean fullscreen) {
        this.isTv = isTv;
        this.fullscreen = fullscreen;
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return new MediaSource(mediaItem, this.dataSourceFactory, this.loadErrorHandlingPolicy);
    }
}
