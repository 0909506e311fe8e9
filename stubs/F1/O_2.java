// Stand-in for RecyclerView.LayoutManager (R8 name F1.O_2): the app reads only its class loader.
package F1;

import androidx.recyclerview.widget.RecyclerView;

public abstract class O_2 extends RecyclerView.LayoutManager {
}
