// Stand-in for media3-ui's PlayerControlView.TrackSelectionAdapter (not public): only the members the app calls.
package B1;

import android.widget.PopupWindow;

public class TrackSelectionAdapter {

    /** The control view, with its settings window. */
    public static final class PlayerControlView {
        public final PopupWindow settingsWindow;

        public PlayerControlView(PopupWindow settingsWindow) {
            this.settingsWindow = settingsWindow;
        }
    }

    public final PlayerControlView playerControlView;
    // the subtext shown for the selected track
    public String subtext;

    public TrackSelectionAdapter(PlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
    }

    public void onTrackSelection(String subtext) {
        this.subtext = subtext;
    }
}
