// Stand-in for StaggeredGridLayoutManager's LazySpanLookup.FullSpanItem (package-private): the adapter position mPosition of a full-span item.
package F1;

public class FullSpanItem {
    public int mPosition;

    public FullSpanItem(int position) {
        this.mPosition = position;
    }
}
