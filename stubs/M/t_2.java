// Stand-in for androidx.core's AccessibilityViewCommand (R8 name M.t_2): only the members the app implements.
package M;

import android.view.View;

public interface t_2 {
    boolean f(View view);
}
