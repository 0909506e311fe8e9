/*
 * Binds a list item whose layout is a single TextView, which serves as both the root and
 * primaryText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTextBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final TextView primaryText;

    public final TextView rootView;

    public ItemTextBinding(@NonNull TextView rootView, @NonNull TextView primaryText, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.primaryText = primaryText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout with attachToRoot false. parent still supplies layout parameters, but
     * the caller must add the view itself. A null result throws NullPointerException, and a root
     * that is not a TextView fails the cast. The same view fills both constructor slots, and the
     * binding is tagged kind 3.
     */
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(2131623991, parent, false);
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) root;
        return new ItemTextBinding(textView, textView, 3);
    }
}
