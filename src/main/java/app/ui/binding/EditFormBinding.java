package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomEditText;

/**
 * Binds a form under a LinearLayout root: a cancel button, four edit fields, a send-code button
 * and a submit button.
 */
public final class EditFormBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final TextView formCancel;

    @NonNull
    public final CustomEditText email;

    @NonNull
    public final CustomEditText emailCode;

    @NonNull
    public final CustomEditText password;

    @NonNull
    public final CustomEditText passwordConfirm;

    @NonNull
    public final TextView sendCode;

    @NonNull
    public final TextView submit;

    public final LinearLayout rootView;

    /**
     * email through passwordConfirm share one type and are bound purely by argument position.
     * Reordering them at a call site compiles and silently swaps the fields.
     */
    public EditFormBinding(@NonNull LinearLayout rootView, @NonNull TextView formCancel, @NonNull CustomEditText email, @NonNull CustomEditText emailCode, @NonNull CustomEditText password, @NonNull CustomEditText passwordConfirm, @NonNull TextView sendCode, @NonNull TextView submit, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.formCancel = formCancel;
        this.email = email;
        this.emailCode = emailCode;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.sendCode = sendCode;
        this.submit = submit;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
