// Stand-in for leanback's ItemAlignment.Axis (R8 name androidx.leanback.widget.v_2): the orientation it aligns along.
package androidx.leanback.widget;

public class v_2 {
    public final int orientation;

    public v_2(int orientation) {
        this.orientation = orientation;
    }
}
