package popup;

import android.app.Activity;

import appdialog.BaseDialog;

import com.tornerix.android.tv.ui.adapter.OptionAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

import databinding.DialogListBinding;

/**
 * A dialog holding one list of options; the caller sets the list up and shows dialog. kind tells
 * the callers' lists apart.
 */
public final class GridListDialog {

    public final int kind;
    public final Activity activity;
    public final Object binding;
    public final Object adapter;
    public final Object dialog;

    public GridListDialog(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        CustomRecyclerView recycler = new CustomRecyclerView(activity);
        this.binding = new DialogListBinding(recycler);
        this.adapter = new OptionAdapter();
        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.setContentView(recycler);
        this.dialog = baseDialog;
    }
}
