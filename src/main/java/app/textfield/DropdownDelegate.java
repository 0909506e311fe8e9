package app.textfield;

import android.widget.AutoCompleteTextView;

/**
 * End icon of a drop-down text field: checked while the field's popup shows.
 */
public class DropdownDelegate extends IconDelegate {

    public AutoCompleteTextView input;
    public boolean popupShown;
}
