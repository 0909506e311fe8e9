package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds an icon and a text view under a LinearLayout root. The constructor stores kind as given
 * and checks neither its range nor whether the views belong to rootView.
 */
public final class ItemImageBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final ImageView itemIcon;

    @NonNull
    public final TextView itemText;

    public final LinearLayout rootView;

    public ItemImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIcon, @NonNull TextView itemText, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.itemIcon = itemIcon;
        this.itemText = itemText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
