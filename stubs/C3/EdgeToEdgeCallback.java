// Stand-in for Material's BottomSheetDialog.EdgeToEdgeCallback (private): only the members the app calls; pads the sheet below the status bar once it slides under it.
package C3;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final WindowInsetsCompat insets;
    public final int initialPaddingTop;
    public Window window;

    public EdgeToEdgeCallback(View bottomSheet, WindowInsetsCompat insets) {
        this.insets = insets;
        this.initialPaddingTop = bottomSheet.getPaddingTop();
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        setPaddingForPosition(bottomSheet);
    }

    /**
     * The window is only stored; Material's callback also uses it to switch the status bar's light
     * appearance as the sheet passes under it.
     */
    private void setPaddingForPosition(View bottomSheet) {
        int top = this.insets.getSystemWindowInsetTop();
        int paddingTop = bottomSheet.getTop() < top ? top - bottomSheet.getTop() : this.initialPaddingTop;
        bottomSheet.setPadding(bottomSheet.getPaddingLeft(), paddingTop, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
    }
}
