// Stand-in for material's MaterialAlertDialogBuilder (R8 name I3.b_2): only the members the app calls, handing on to the real builder.
package I3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class b_2 extends MaterialAlertDialogBuilder {

    /** The pending alert params (cancelable, cancel and dismiss listeners), applied by create(). */
    public final f.d_2 a = new f.d_2();

    public b_2(Context context) {
        super(context);
    }

    /** setTitle. */
    public b_2 g(CharSequence title) {
        setTitle(title);
        return this;
    }

    /** setView. */
    public b_2 i(View view) {
        setView(view);
        return this;
    }

    /** setPositiveButton. */
    public b_2 f(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** setNegativeButton with the built-in label. */
    public b_2 c(DialogInterface.OnClickListener listener) {
        setNegativeButton(android.R.string.cancel, listener);
        return this;
    }

    /** setNeutralButton with the built-in label. */
    public b_2 d(DialogInterface.OnClickListener listener) {
        setNeutralButton(android.R.string.cancel, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        setCancelable(this.a.n);
        setOnCancelListener(this.a.o);
        setOnDismissListener(this.a.p);
        return super.create();
    }

    /** show. */
    public AlertDialog b() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
