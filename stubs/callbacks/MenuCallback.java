// Stand-in for appcompat PopupMenu's MenuBuilder.Callback (kind 25): item clicks go to the holder when it is a MenuItem click listener.
package callbacks;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuCallback implements MenuBuilder.Callback {

    public final Object holder;
    public final int kind;

    public MenuCallback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        if (this.holder instanceof MenuItem.OnMenuItemClickListener) {
            return ((MenuItem.OnMenuItemClickListener) this.holder).onMenuItemClick(item);
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
