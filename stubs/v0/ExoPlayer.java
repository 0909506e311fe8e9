// Stand-in for media3's ExoPlayer interface, the type players are passed as (v0.ExoPlayerImpl is the implementation), and its Builder.
package v0;

import android.content.Context;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.base.Supplier;

public interface ExoPlayer {

    /** ExoPlayer.Builder: the suppliers of the renderers factory, media source factory, track selector and load control; buildCalled once built. */
    class Builder {
        public final Context context;
        public Supplier<RenderersFactory> renderersFactorySupplier;
        public Supplier<L0.MediaSource.Factory> mediaSourceFactorySupplier;
        public Supplier<DefaultTrackSelector> trackSelectorSupplier;
        public Supplier<LoadControl> loadControlSupplier;
        public boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
