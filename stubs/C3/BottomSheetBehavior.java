// Stand-in for the inset state of Material's BottomSheetBehavior that its window-insets listener updates (the real class keeps these fields private); updatePeekHeight() recomputes the peek height.
package C3;

public class BottomSheetBehavior {
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int insetTop;
    public int insetBottom;
    public int gestureInsetBottom;
    public int peekHeight;
    public int peekHeightMin;

    // The peek height covers at least the bottom insets.
    public void updatePeekHeight() {
        this.peekHeight = Math.max(this.peekHeightMin, this.insetBottom + this.gestureInsetBottom);
    }
}
