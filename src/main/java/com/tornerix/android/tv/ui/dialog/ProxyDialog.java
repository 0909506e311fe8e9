/*
 * Proxy settings dialog: the constructor inflates dialog_proxy, checks its views and stores them
 * in a ProxyBinding. While the dialog is shown, a local server runs, and its address appears as a
 * QR code and as text so another device can push a proxy value. Pushed text arrives as a
 * ServerEvent on the main thread, fills the field and clicks the positive button, which applies it
 * through ProxyClickListener. show registers with EventBus, and onDismiss unregisters and stops
 * the server if show started it.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerix.android.tv.ui.custom.CustomEditText;

import org.greenrobot.eventbus.ThreadMode;

import alert.AlertBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.callback.ProxyListener;
import base.BaseActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBindings;
import app.event.ServerEvent;
import app.ui.binding.ProxyBinding;
import app.net.QrCodeEncoder;
import com.tornerix.android.tv.R;
import server.LocalServer;

public final class ProxyDialog implements DialogInterface.OnDismissListener {

    public final ProxyListener host;
    public final ProxyBinding binding;
    public final AlertDialog dialog;
    /**
     * Holds the result of LocalServer start in show and decides whether onDismiss stops the
     * server.
     */
    public boolean serverStarted;
    /**
     * Set to true only at the end of a construction in which every required view was found.
     */
    public boolean ready;

    public ProxyDialog(BaseActivity hostOwner) {
        // The host activity must implement ProxyListener or this cast throws ClassCastException.
        this.host = (ProxyListener) hostOwner;
        // Inflated with a null parent because the view is handed to the AlertDialog via setView.
        View root = LayoutInflater.from(hostOwner).inflate(R.layout.dialog_proxy, null, false);
        // id holds the view currently checked, so the exception names the first missing view. The
        // first layout is only checked, not kept.
        int id = R.id.dialogContent;
        if (((LinearLayout) ViewBindings.findChildViewById(root, R.id.dialogContent)) != null) {
            id = R.id.code;
            ImageView code = (ImageView) ViewBindings.findChildViewById(root, R.id.code);
            if (code != null) {
                id = R.id.info;
                TextView info = (TextView) ViewBindings.findChildViewById(root, R.id.info);
                if (info != null) {
                    id = R.id.negative;
                    TextView negative = (TextView) ViewBindings.findChildViewById(root, R.id.negative);
                    if (negative != null) {
                        id = R.id.positive;
                        TextView positive = (TextView) ViewBindings.findChildViewById(root, R.id.positive);
                        if (positive != null) {
                            id = R.id.url;
                            CustomEditText url = (CustomEditText) ViewBindings.findChildViewById(root, R.id.url);
                            if (url != null) {
                                this.binding = new ProxyBinding((RelativeLayout) root, code, info, negative, positive, url, 5);
                                this.dialog = new AlertBuilder(hostOwner).setView(root).create();
                                this.ready = true;
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Shows the saved proxy and the push QR, wires the buttons and the prefix watcher, and takes
     * pushed text until dismissed.
     */
    public final void show() {
        this.serverStarted = LocalServer.instance.start();
        CustomEditText input = (CustomEditText) this.binding.url;
        // The field is pre-filled with the saved proxy, or an empty string, and the cursor is
        // placed at the end.
        input.setText(com.github.catvod.utils.b_2.l("proxy", ""));
        input.setSelection(input.getText().length());
        ((ImageView) this.binding.code).setImageBitmap(QrCodeEncoder.createQrCode(200, 0, LocalServer.instance.getAddress(3)));
        ((TextView) this.binding.info).setText(QrCodeEncoder.getString(R.string.push, LocalServer.instance.getAddress(3)).replace("\uff0c", "\n"));
        ((TextView) this.binding.positive).setOnClickListener(new ProxyClickListener(this, 0));
        ((TextView) this.binding.negative).setOnClickListener(new ProxyClickListener(this, 1));
        input.addTextChangedListener(new PrefixTextWatcher(this, 1));
        // The dismiss listener is set before showing so every dismissal unregisters and stops the
        // server.
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
        // Registered after the dialog is shown, so pushed events only arrive while it is open.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EventBus.getDefault().unregister(this);
        // The local server is stopped once per dismiss, only when show() started it.
        if (this.serverStarted) LocalServer.instance.stop();
        this.serverStarted = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerEvent(ServerEvent event) {
        // Only events of type 3 are handled; performClick sends the pushed text through
        // ProxyClickListener action 0, which applies it and dismisses the dialog.
        if (event.type != 3) return;
        ((CustomEditText) this.binding.url).setText(event.text);
        ((TextView) this.binding.positive).performClick();
    }
}
