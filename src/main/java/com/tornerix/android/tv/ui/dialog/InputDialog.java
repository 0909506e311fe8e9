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
import app.widget.ClickHandler;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Single-field text input dialog with a fixed 250dp width.
 */
public class InputDialog extends ApiUtil {

    public InputListener listener;
    public q_2 binding;

    @Override
    public final void onStart() {
        super.onStart();
        // The width is 250dp and the height is -1 (MATCH_PARENT).
        this.getDialog().getWindow().setLayout(QrCodeEncoder.dp(250), -1);
    }

    @Override
    public final ViewBinding getBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View root = layoutInflater.inflate(2131624051, viewGroup, false);
        // i holds the id currently looked up, so the exception names the first missing view.
        int i = 2131428000;
        TextInputEditText input = (TextInputEditText) com.bumptech.glide.d_2.w(root, 2131428000);
        if (input != null) {
            i = 2131428026;
            TextView message = (TextView) com.bumptech.glide.d_2.w(root, 2131428026);
            if (message != null) {
                binding = new q_2((LinearLayout) root, input, message, 9);
                return binding;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void initEvent() {
        ((TextView) this.binding.m).setOnClickListener(new ClickHandler(this, 14));
        ((TextInputEditText) this.binding.l).setOnEditorActionListener(new EditorActionHandler(this, 2));
    }
}
