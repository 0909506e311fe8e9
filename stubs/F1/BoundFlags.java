// Stand-in for RecyclerView's ViewBoundsCheck.BoundFlags (package-private): flags mBoundFlags tested against parent start mRvStart, parent end mRvEnd, child start mChildStart and child end mChildEnd.
package F1;

public class BoundFlags {
    public int mBoundFlags;
    public int mRvStart;
    public int mRvEnd;
    public int mChildStart;
    public int mChildEnd;

    public BoundFlags(int flags) {
        this.mBoundFlags = flags;
    }

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    // Every comparison group with a flag set must hold.
    public boolean boundsMatch() {
        int flags = this.mBoundFlags;
        if ((flags & 0x7) != 0 && (flags & compare(this.mChildStart, this.mRvStart)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(this.mChildStart, this.mRvEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(this.mChildEnd, this.mRvStart) << 8)) == 0) {
            return false;
        }
        return (flags & 0x7000) == 0 || (flags & (compare(this.mChildEnd, this.mRvEnd) << 12)) != 0;
    }
}
