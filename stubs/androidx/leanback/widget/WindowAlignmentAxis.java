// Stand-in for leanback's WindowAlignment.Axis (named apart from ItemAlignment.Axis in this package): one axis' window edges and alignment.
package androidx.leanback.widget;

public class WindowAlignmentAxis {

    public int size;
    public int paddingMin;
    public int paddingMax;
    public int minScroll = Integer.MIN_VALUE;
    public int maxScroll = Integer.MAX_VALUE;

    @Override
    public String toString() {
        return " min:" + this.minScroll + " " + this.paddingMin + " max:" + this.maxScroll + " " + this.paddingMax;
    }
}
