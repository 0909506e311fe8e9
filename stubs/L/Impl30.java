// Stand-in for androidx.core's SoftwareKeyboardControllerCompat.Impl30: shows the keyboard through the WindowInsetsController.
package L;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.wrapper.Wrapper;

public class Impl30 extends Wrapper {
    public View view;
    public WindowInsetsController controller;

    public Impl30(View view, int variant) {
        super(view, variant);
    }

    @Override
    public void requestFocusCompat() {
        WindowInsetsController controller = this.controller != null ? this.controller : this.view != null ? this.view.getWindowInsetsController() : null;
        if (controller == null) {
            super.requestFocusCompat();
            return;
        }
        controller.show(WindowInsets.Type.ime());
    }
}
