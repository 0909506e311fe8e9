package tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.core.StateHolder;
import app.ui.binding.RecyclerBinding;
import com.tornerix.android.tv.ui.adapter.ChoiceAdapter;
import setting.Setting;

/**
 * Posted by StateHolder.show() once the list dialog's recycler is laid out: kind 13 (choice
 * dialog) moves to the current choice, kind 15 (home menu, key chooser) to the chosen entry of
 * the key chooser or the first one; the row gets the focus.
 */
public class ActionRunnable implements Runnable {

    public final StateHolder holder;
    public final int kind;

    public ActionRunnable(StateHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        RecyclerView list = ((RecyclerBinding) this.holder.primary).recyclerView;
        int position;
        if (this.kind == 13) {
            position = ((ChoiceAdapter) this.holder.tertiary).getCurrent();
        } else {
            position = this.holder.kind == 24 ? Setting.getHomeMenu() : 0;
        }
        list.scrollToPosition(position);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row != null) row.itemView.requestFocus();
        else list.requestFocus();
    }
}
