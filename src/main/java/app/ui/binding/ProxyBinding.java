package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Views of the proxy dialog (layout dialog_proxy): the push QR (code), its hint (info), the
 * cancel button (negative), the confirm button (positive) and the proxy input (url).
 */
public final class ProxyBinding implements ViewBinding {
    public final int kind;
    public final RelativeLayout root;
    public final View code;
    public final View info;
    public final View negative;
    public final View positive;
    public final View url;

    public ProxyBinding(RelativeLayout root, View code, View info, View negative, View positive, View url, int kind) {
        this.kind = kind;
        this.root = root;
        this.code = code;
        this.info = info;
        this.negative = negative;
        this.positive = positive;
        this.url = url;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
