package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

/**
 * The root is itself a CustomRecyclerView, and a second recycler is held in primaryRecycler. The
 * constructor does not check that the two are distinct instances.
 */
public final class DualRecyclerBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final CustomRecyclerView primaryRecycler;

    public final CustomRecyclerView rootView;

    public DualRecyclerBinding(@NonNull CustomRecyclerView rootView, @NonNull CustomRecyclerView primaryRecycler, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.primaryRecycler = primaryRecycler;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
