// Stand-in for androidx.core's OnApplyWindowInsetsListener (R8 name L.p): only the members the app implements.
package L;

import android.view.View;

public interface p {
    w0_2 w(View view, w0_2 insets);
}
