// Stand-in for RecyclerView's ItemAnimator.ItemHolderInfo (R8 name F1.J_2): the item's bounds.
package F1;

public class J_2 {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
