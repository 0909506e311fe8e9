// Stand-in for RecyclerView's ViewBoundsCheck.Callback (package-private): only the members the app calls.
package F1;

import android.view.View;

public interface Callback {
    View getChildAt(int index);

    int getChildEnd(View child);

    int getChildStart(View child);

    int getParentEnd();

    int getParentStart();
}
