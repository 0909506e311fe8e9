package app.textfield;

import com.google.android.material.internal.CheckableImageButton;

/**
 * End icon of a text field whose checked state follows the field (Material's end icon
 * delegates): setIconState checks or unchecks the icon.
 */
public class IconDelegate {

    public CheckableImageButton endIconView;
    public boolean iconChecked;

    public void setIconState(boolean checked) {
        this.iconChecked = checked;
        if (this.endIconView != null && this.endIconView.isChecked() != checked) this.endIconView.setChecked(checked);
    }
}
