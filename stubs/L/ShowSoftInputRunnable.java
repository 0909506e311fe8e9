// Stand-in for androidx.core's SoftwareKeyboardControllerCompat show runnable (a lambda of its Impl): shows the soft keyboard for a view.
package L;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ShowSoftInputRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ShowSoftInputRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(this.view, 0);
        }
    }
}
