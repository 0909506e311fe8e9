// Stand-in for leanback's ItemAlignment.Axis (named apart from WindowAlignment.Axis in this package): the orientation mOrientation it aligns along.
package androidx.leanback.widget;

public class ItemAlignmentAxis {
    public final int mOrientation;

    public ItemAlignmentAxis(int orientation) {
        this.mOrientation = orientation;
    }
}
