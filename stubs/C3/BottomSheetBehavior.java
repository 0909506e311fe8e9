// Stand-in for the inset state of Material's BottomSheetBehavior that its window-insets listener updates (the real class keeps these fields private): flags o, p, q (padding bottom, left, right), s, t, u (margin left, right, top), insetTop w, insetBottom v, gestureInsetBottom m; O() recomputes the peek height.
package C3;

public class BottomSheetBehavior {
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int w;
    public int v;
    public int m;
    public int peekHeight;
    public int peekHeightMin;

    // updatePeekHeight: the peek height covers at least the bottom insets.
    public void O() {
        this.peekHeight = Math.max(this.peekHeightMin, this.v + this.m);
    }
}
