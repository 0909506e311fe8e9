package app.ui.binding;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import alert.AlertBuilder;

import base.BaseActivity;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.dialog.DialogEditorActionListener;
import com.tornerix.android.tv.ui.dialog.DismissFlag;
import com.tornerix.android.tv.ui.dialog.PasswordClickListener;

/**
 * The change-password dialog, under the name its listeners give it. The dialog keeps its state in
 * input, its form in oldPassword, its window in confirmPassword and its host in context. The form
 * (a second DialogBinding) keeps the three password fields, and the submit button in input.
 */
public final class DialogBinding {

    public final Object input;
    public final Object oldPassword;
    public final Object newPassword;
    public final Object confirmPassword;
    public final Object context;

    public DialogBinding(Object input, Object oldPassword, Object newPassword, Object confirmPassword, Object context) {
        this.input = input;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.context = context;
    }

    public static DialogBinding show(BaseActivity host) {
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.shape_dialog_background);
        CustomEditText oldPassword = field(host, root, "\u5f53\u524d\u5bc6\u7801", EditorInfo.IME_ACTION_NEXT);
        CustomEditText newPassword = field(host, root, "\u65b0\u5bc6\u7801", EditorInfo.IME_ACTION_NEXT);
        CustomEditText confirmPassword = field(host, root, "\u786e\u8ba4\u65b0\u5bc6\u7801", EditorInfo.IME_ACTION_DONE);
        TextView submit = button(host, root, "\u786e\u8ba4\u4fee\u6539");
        TextView cancel = button(host, root, "\u53d6\u6d88");
        DialogBinding form = new DialogBinding(submit, oldPassword, newPassword, confirmPassword, null);
        AlertDialog dialog = new AlertBuilder(host).setView(root).create();
        DismissFlag state = new DismissFlag();
        DialogBinding binding = new DialogBinding(state, form, null, dialog, host);
        submit.setOnClickListener(new PasswordClickListener(binding, 0));
        cancel.setOnClickListener(new PasswordClickListener(binding, 1));
        oldPassword.setOnEditorActionListener(new DialogEditorActionListener(binding, 0));
        newPassword.setOnEditorActionListener(new DialogEditorActionListener(binding, 1));
        confirmPassword.setOnEditorActionListener(new DialogEditorActionListener(binding, 2));
        dialog.setOnDismissListener(d -> state.dismissed = true);
        dialog.show();
        oldPassword.requestFocus();
        return binding;
    }

    private static CustomEditText field(BaseActivity host, LinearLayout root, String hint, int action) {
        CustomEditText field = new CustomEditText(host);
        field.setId(View.generateViewId());
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setImeOptions(action);
        root.addView(field);
        return field;
    }

    private static TextView button(BaseActivity host, LinearLayout root, String text) {
        TextView button = new TextView(host);
        button.setId(View.generateViewId());
        button.setText(text);
        button.setFocusable(true);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.shape_button_secondary);
        root.addView(button);
        return button;
    }

    /** While the change runs, the form is locked; cancel and the back key stay free. */
    public void showLoading() {
        setFormEnabled(false);
    }

    public void hideLoading() {
        setFormEnabled(true);
    }

    private void setFormEnabled(boolean enabled) {
        DialogBinding form = (DialogBinding) this.oldPassword;
        ((View) form.oldPassword).setEnabled(enabled);
        ((View) form.newPassword).setEnabled(enabled);
        ((View) form.confirmPassword).setEnabled(enabled);
        ((View) form.input).setEnabled(enabled);
    }
}
