// Stand-in for Material's BottomSheetDialog with the private fields the app reads (edgeToEdgeCallback, behavior, bottomSheet).
package C3;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialog extends AppCompatDialog {
    public EdgeToEdgeCallback edgeToEdgeCallback;
    public BottomSheetBehavior behavior;
    public View bottomSheet;

    public BottomSheetDialog(Context context, View sheet, BottomSheetBehavior behavior) {
        super(context);
        this.bottomSheet = sheet;
        this.behavior = behavior;
    }
}
