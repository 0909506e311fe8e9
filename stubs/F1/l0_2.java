// Stand-in for StaggeredGridLayoutManager's LazySpanLookup.FullSpanItem (R8 name F1.l0_2): the adapter position i of a full-span item.
package F1;

public class l0_2 {
    public int i;

    public l0_2(int position) {
        this.i = position;
    }
}
