// Stand-in for androidx.core's SoftwareKeyboardControllerCompat.Impl30 (R8 name L.u_2): shows the keyboard through the WindowInsetsController.
package L;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.wrapper.Wrapper;

public class u_2 extends Wrapper {
    public View l;
    public WindowInsetsController m;

    public u_2(View view, int variant) {
        super(view, variant);
    }

    @Override
    public void requestFocusCompat() {
        WindowInsetsController controller = this.m != null ? this.m : this.l != null ? this.l.getWindowInsetsController() : null;
        if (controller == null) {
            super.requestFocusCompat();
            return;
        }
        controller.show(WindowInsets.Type.ime());
    }
}
