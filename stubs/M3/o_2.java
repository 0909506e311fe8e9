// Stand-in for Material's ViewUtils.RelativePadding (R8 name M3.o_2): the start (a), end (b) and bottom (c) padding a view had before insets.
package M3;

public class o_2 {
    public int a;
    public int b;
    public int c;

    public o_2(int start, int end, int bottom) {
        this.a = start;
        this.b = end;
        this.c = bottom;
    }
}
