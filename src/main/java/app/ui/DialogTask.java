/*
 * Runs a posted dialog step chosen by kind, casting owner to the dialog that kind expects; any
 * other kind does nothing.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import com.tornerix.android.tv.ui.dialog.MembershipDialog;
import com.tornerix.android.tv.ui.dialog.SelectDialog;

/**
 * A delayed step of a dialog. Kind 14: the MembershipDialog polls its order once more. Kind 17:
 * the SelectDialog list shows and focuses the selected option.
 */
public final class DialogTask implements Runnable {

    public final int kind;
    /**
     * Must be a MembershipDialog for kind 14 and a SelectDialog for kind 17, or run throws a
     * ClassCastException.
     */
    public final Object owner;

    public DialogTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 14:
                ((MembershipDialog) this.owner).queryOrder();
                return;
            case 17: {
                SelectDialog dialog = (SelectDialog) this.owner;
                CustomRecyclerView list = (CustomRecyclerView) dialog.binding.tertiary;
                int position = dialog.adapter.selected;
                // A selection outside the list, such as -1 for none, leaves the list untouched.
                if (position < 0 || position >= dialog.adapter.getItemCount()) return;
                list.scrollToPosition(position);
                // Null when the row is not laid out yet right after the scroll; focus then stays
                // where it was.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder != null) holder.itemView.requestFocus();
                return;
            }
            default:
                return;
        }
    }
}
