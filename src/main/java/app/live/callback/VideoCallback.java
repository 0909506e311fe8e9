package app.live.callback;

import com.tornerix.android.tv.ui.activity.VideoActivity;

/**
 * The play request a VideoActivity runs: which episode index to play once its site has loaded.
 */
public final class VideoCallback {

    public final int kind;
    public final VideoActivity activity;
    public final int index;

    public VideoCallback(VideoActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }
}
