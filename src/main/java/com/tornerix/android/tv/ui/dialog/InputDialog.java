/*
 * Builds a text-input dialog fragment from the dialog_input layout, sized to a fixed width with
 * full window height. getBinding checks the edit field and the positive text view, wraps them with
 * the root in a q_2 binding and keeps that binding in a field. initEvent then puts a ClickHandler
 * on the positive view and an EditorActionHandler on the edit field.
 */
package com.tornerix.android.tv.ui.dialog;

import android.support.v4.media.session.q_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.InputListener;
import app.live.callback.EditorActionHandler;
import app.net.QrCodeEncoder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.widget.ClickHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.tornerix.android.tv.R;

public class InputDialog extends ApiUtil {

    public InputListener listener;
    public q_2 binding;

    @Override
    public final void onStart() {
        super.onStart();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the height fills the window while the
        // width comes from QrCodeEncoder.dp(250).
        this.getDialog().getWindow().setLayout(QrCodeEncoder.dp(250), -1);
    }

    @Override
    public final ViewBinding getBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.dialog_input, viewGroup, false);
        // id holds the view currently looked up, so the exception names the first missing view.
        int id = R.id.text;
        TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(root, R.id.text);
        if (input != null) {
            id = R.id.positive;
            TextView message = (TextView) ViewBindings.findChildViewById(root, R.id.positive);
            if (message != null) {
                // The binding is stored only when both views are found, so initEvent can reach
                // them through binding.m and binding.l.
                binding = new q_2((LinearLayout) root, input, message, 9);
                return binding;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Reads binding, which stays null until getBinding has returned successfully.
     */
    @Override
    public final void initEvent() {
        ((TextView) this.binding.m).setOnClickListener(new ClickHandler(this, 14));
        ((TextInputEditText) this.binding.l).setOnEditorActionListener(new EditorActionHandler(this, 2));
    }
}
