/*
 * Binds a layout holding a CustomRecyclerView, and can inflate that layout itself from
 * dialog_list_menu, checking that the recycler is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

public final class RecyclerBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final CustomRecyclerView recyclerView;

    public final View rootView;

    public RecyclerBinding(@NonNull View rootView, @NonNull CustomRecyclerView recyclerView, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own XML layout parameters are not applied at this
     * point. If no child with the recyclerView id exists, it throws NullPointerException naming
     * that id's resource. A root that is not a LinearLayout fails the cast. The binding is tagged
     * kind 4.
     */
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_list_menu, null, false);
        CustomRecyclerView recyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        LinearLayout root = (LinearLayout) rootView;
        return new RecyclerBinding(root, recyclerView, 4);
    }
}
