/*
 * Image-load callback that puts a loaded or fallback drawable into a player view as its default
 * artwork. Kind 0 treats the target as a LiveActivity and every other kind as a VideoActivity. The
 * cast happens on each callback, so the kind must agree with the activity passed in, or a
 * ClassCastException follows. For video, a successful load may also fill the info panel poster,
 * and an error triggers a layout refresh. Clearing does nothing.
 */
package app.live.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.media3.ui.PlayerView;

import app.image.ImageTarget;
import base.BaseActivity;

import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;

public final class ArtworkTarget extends ImageTarget {

    public final int kind;
    public final BaseActivity target;

    public ArtworkTarget(BaseActivity target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private void setPlaceholder(Drawable drawable) {
    }

    private void setFailure(Drawable drawable) {
    }

    @Override
    public final void onError(Drawable drawable) {
        // On error, the drawable handed in (the loader's error drawable) still becomes the
        // artwork, so the player never keeps stale art.
        switch (this.kind) {
            case 0: {
                ((PlayerView) ((LiveActivity) this.target).binding.playerView).setDefaultArtwork(drawable);
                return;
            }
            default: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                videoActivity.binding.playerView.setDefaultArtwork(drawable);
                videoActivity.refreshLayout();
            }
        }
    }

    @Override
    public final void onClear(Drawable drawable) {
    }

    @Override
    public final void onReady(Object drawable) {
        int kind = this.kind;
        // The generic result is cast to Drawable; any other type would throw here before either
        // branch runs.
        drawable = (Drawable) drawable;
        switch (kind) {
            case 0: {
                ((PlayerView) ((LiveActivity) this.target).binding.playerView).setDefaultArtwork((Drawable) drawable);
                return;
            }
            default: {
                VideoActivity videoActivity = (VideoActivity) this.target;
                videoActivity.binding.playerView.setDefaultArtwork((Drawable) drawable);
                // The poster is filled only when the int pref "flag" (default 0) is nonzero and
                // the poster is not already shown. A visible poster therefore keeps its earlier
                // image.
                if (com.github.catvod.utils.Prefs.getInt(0, "flag") != 0 && !BaseActivity.isShown(videoActivity.binding.infoPanel.posterImage)) {
                    videoActivity.binding.infoPanel.posterImage.setVisibility(View.VISIBLE);
                    videoActivity.binding.infoPanel.posterImage.setImageDrawable((Drawable) drawable);
                }
            }
        }
    }
}
