// Stand-in for RecyclerView's ViewBoundsCheck.BoundFlags (R8 name F1.o0_2): flags a tested against parent start b, parent end c_2, child start d and child end e.
package F1;

public class o0_2 {
    public int a;
    public int b;
    public int c_2;
    public int d;
    public int e;

    public o0_2(int flags) {
        this.a = flags;
    }

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    // boundsMatch: every comparison group with a flag set must hold.
    public boolean a() {
        int flags = this.a;
        if ((flags & 0x7) != 0 && (flags & compare(this.d, this.b)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(this.d, this.c_2) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(this.e, this.b) << 8)) == 0) {
            return false;
        }
        return (flags & 0x7000) == 0 || (flags & (compare(this.e, this.c_2) << 12)) != 0;
    }
}
