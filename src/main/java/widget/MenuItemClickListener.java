package widget;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu's item click listener (appcompat PopupMenu.OnMenuItemClickListener).
 */
public interface MenuItemClickListener extends PopupMenu.OnMenuItemClickListener {
}
