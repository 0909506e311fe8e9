// Stand-in for Material's BottomSheetDialog (R8 name C3.n_2): only the members the app calls (edge-to-edge callback v, behavior o, sheet view r).
package C3;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class n_2 extends AppCompatDialog {
    public m_2 v;
    public BottomSheetBehavior o;
    public View r;

    public n_2(Context context, View sheet, BottomSheetBehavior behavior) {
        super(context);
        this.r = sheet;
        this.o = behavior;
    }
}
