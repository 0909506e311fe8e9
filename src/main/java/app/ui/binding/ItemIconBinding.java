package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Has the same shape as ItemImageBinding: an icon and a text view under a LinearLayout root, with
 * kind unchecked. The two classes are still distinct types and not interchangeable.
 */
public final class ItemIconBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final ImageView itemIcon;

    @NonNull
    public final TextView itemText;

    public final LinearLayout rootView;

    public ItemIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIcon, @NonNull TextView itemText, int kind) {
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
