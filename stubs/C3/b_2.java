// Stand-in for a two-slot holder (R8 name C3.b_2) that the bottom sheet's window-insets listener captures: a, whether it takes the gesture insets; b, the BottomSheetBehavior.
package C3;

public class b_2 {
    public final boolean a;
    public final Object b;

    public b_2(boolean a, Object b) {
        this.a = a;
        this.b = b;
    }
}
