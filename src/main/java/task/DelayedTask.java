package task;

import androidx.leanback.widget.VerticalGridView;

import com.tornerix.android.tv.ui.dialog.VipPackageDialog;

/** A task posted with a delay; kind 11: the package dialog's grid selects and focuses the episode playing. */
public final class DelayedTask implements Runnable {

    public final Object owner;
    public final int kind;

    public DelayedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        VipPackageDialog dialog = (VipPackageDialog) this.owner;
        VerticalGridView grid = (VerticalGridView) dialog.binding.tertiary;
        grid.setSelectedPosition(Math.max(0, dialog.packages.indexOf(dialog.activity.item)));
        grid.requestFocus();
    }
}
