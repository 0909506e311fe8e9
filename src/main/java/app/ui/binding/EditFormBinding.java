package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomEditText;

/**
 * Binds a form under a LinearLayout root: a title, four edit fields, a hint text and an error
 * text.
 */
public final class EditFormBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final TextView formTitle;

    @NonNull
    public final CustomEditText field1;

    @NonNull
    public final CustomEditText field2;

    @NonNull
    public final CustomEditText field3;

    @NonNull
    public final CustomEditText field4;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    public final LinearLayout rootView;

    /**
     * field1 through field4 share one type and are bound purely by argument position. Reordering
     * them at a call site compiles and silently swaps the fields.
     */
    public EditFormBinding(@NonNull LinearLayout rootView, @NonNull TextView formTitle, @NonNull CustomEditText field1, @NonNull CustomEditText field2, @NonNull CustomEditText field3, @NonNull CustomEditText field4, @NonNull TextView hintText, @NonNull TextView errorText, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.formTitle = formTitle;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.hintText = hintText;
        this.errorText = errorText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
