package widget;

import android.app.Activity;

/**
 * The dialog the home menu's first entry opens on the home screen (StateHolder kind 23, created
 * with kind 3). Its content is not known from the code yet.
 */
public class HomeDialog {

    public final Activity activity;
    public final int kind;

    public HomeDialog(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void show() {
    }
}
