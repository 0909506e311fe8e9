/*
 * Holds the dialog's views as final fields for code that binds the layout, and getRoot hands back
 * the RelativeLayout that contains them all.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomEditText;

/**
 * Views of the config dialog (layout dialog_config).
 */
public final class DialogBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView qrImage;
    public final TextView hintText;
    public final TextView titleText;
    public final TextView clearButton;
    public final TextView actionButton;
    public final TextView shortNameGroup;
    public final TextView storageButton;
    /**
     * The input field is the app's CustomEditText, unlike the other text fields, which are plain
     * TextViews.
     */
    public final CustomEditText input;

    /**
     * Stores each argument as given, with no null check, so callers must pass every view the
     * layout provides.
     */
    public DialogBinding(RelativeLayout root, ImageView qrImage, TextView hintText, TextView titleText, TextView clearButton, TextView actionButton, TextView shortNameGroup, TextView storageButton, CustomEditText input) {
        this.root = root;
        this.qrImage = qrImage;
        this.hintText = hintText;
        this.titleText = titleText;
        this.clearButton = clearButton;
        this.actionButton = actionButton;
        this.shortNameGroup = shortNameGroup;
        this.storageButton = storageButton;
        this.input = input;
    }

    @Override
    public View getRoot() {
        // Returns the same root for every call, as ViewBinding expects of the view that contains
        // the rest.
        return this.root;
    }
}
