package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Views of the proxy dialog (layout dialog_proxy): the push QR (cancel), its hint (host), the
 * cancel button (remote), the confirm button (message) and the proxy input.
 */
public final class ProxyBinding implements ViewBinding {
    public final int kind;
    public final RelativeLayout root;
    public final View cancel;
    public final View host;
    public final View remote;
    public final View message;
    public final View input;

    public ProxyBinding(RelativeLayout root, View cancel, View host, View remote, View message, View input, int kind) {
        this.kind = kind;
        this.root = root;
        this.cancel = cancel;
        this.host = host;
        this.remote = remote;
        this.message = message;
        this.input = input;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
