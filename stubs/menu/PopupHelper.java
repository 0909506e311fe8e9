// Stand-in for appcompat's MenuPopupHelper as the app builds it (style attr and res first) with a dismissListener property.
package menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public class PopupHelper extends MenuPopupHelper {

    private PopupWindow.OnDismissListener dismissListener;

    public PopupHelper(int popupStyleAttr, int popupStyleRes, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {
        super(context, menu, anchor, overflowOnly, popupStyleAttr, popupStyleRes);
    }

    public PopupWindow.OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        setOnDismissListener(listener);
    }
}
