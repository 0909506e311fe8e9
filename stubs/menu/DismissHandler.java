// Stand-in for appcompat PopupMenu's popup dismiss listener (kind 1): hands the dismiss on to the holder's listener, if it has one.
package menu;

import android.widget.PopupWindow;

public class DismissHandler implements PopupWindow.OnDismissListener {

    public final Object holder;
    public final int kind;

    public DismissHandler(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        if (this.holder instanceof PopupWindow.OnDismissListener) {
            ((PopupWindow.OnDismissListener) this.holder).onDismiss();
        }
    }
}
