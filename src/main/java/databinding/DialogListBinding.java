package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

/**
 * A dialog that is only a list (its root is the CustomRecyclerView).
 */
public final class DialogListBinding implements ViewBinding {

    public final CustomRecyclerView recycler;

    public DialogListBinding(CustomRecyclerView recycler) {
        this.recycler = recycler;
    }

    @Override
    public View getRoot() {
        return this.recycler;
    }
}
