// Stand-in for appcompat's AlertController.AlertParams (R8 name f.d_2): only the fields the app sets.
package f;

import android.content.DialogInterface;

public class d_2 {

    /** mCancelable. */
    public boolean n = true;

    /** mOnCancelListener. */
    public DialogInterface.OnCancelListener o;

    /** mOnDismissListener. */
    public DialogInterface.OnDismissListener p;
}
