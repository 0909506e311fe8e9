// Stand-in for RecyclerView's ViewBoundsCheck.Callback (R8 name F1.M_2): child at index (a), child end (b), child start (c), parent end (d), parent start (e).
package F1;

import android.view.View;

public interface M_2 {
    View a(int index);

    int b(View child);

    int c(View child);

    int d();

    int e();
}
