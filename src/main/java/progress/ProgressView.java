package progress;

import android.app.Dialog;

/**
 * A progress indicator shown in its own dialog while work runs (dismissed through dialog).
 */
public final class ProgressView {

    public final Dialog dialog;

    public ProgressView(Dialog dialog) {
        this.dialog = dialog;
    }
}
