// Stand-in for media3-ui's PlayerControlView.TrackSelectionAdapter (R8 name B1.j_2): only the members the app calls.
package B1;

import android.widget.PopupWindow;

public class j_2 {

    /** The control view: t is its settings window. */
    public static final class ControlView {
        public final PopupWindow t;

        public ControlView(PopupWindow settingsWindow) {
            this.t = settingsWindow;
        }
    }

    public final ControlView e;
    // the subtext shown for the selected track
    public String subtext;

    public j_2(ControlView controlView) {
        this.e = controlView;
    }

    // onTrackSelection
    public void s(String subtext) {
        this.subtext = subtext;
    }
}
