package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a single text view under a LinearLayout root. The constructor stores kind as given, with
 * no range check.
 */
public final class ItemLabelBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final TextView itemText;

    public final LinearLayout rootView;

    public ItemLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView itemText, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.itemText = itemText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
