package app.server;

import com.tornerix.android.tv.ui.dialog.DismissFlag;

/**
 * A task of the local server bound to a dialog; dismissFlag turns true once the dialog is gone.
 */
public final class ServerTask {
    public final DismissFlag dismissFlag = new DismissFlag();
}
