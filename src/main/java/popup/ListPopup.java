package popup;

import android.content.Context;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * A drop-down list under an anchor view (appcompat's ListPopupWindow), reached through
 * popupWindow.
 */
public final class ListPopup {

    public final ListPopupWindow popupWindow;

    public ListPopup(Context context) {
        this.popupWindow = new ListPopupWindow(context);
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }
}
