package widget;

import android.app.Activity;

/**
 * The panel the home menu's second entry opens on the home screen (StateHolder kind 23, mode 0).
 * Its content is not known from the code yet.
 */
public class HomePanel {

    public final Activity activity;
    public int mode;

    public HomePanel(Activity activity) {
        this.activity = activity;
    }

    public void show() {
    }
}
