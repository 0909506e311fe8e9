// Stand-in for media3's ChunkIndex (R8 name T0.j_2): length a, sizes b, offsets c, durationsUs d, timesUs e.
package T0;

public class j_2 {
    public final int a;
    public final int[] b;
    public final long[] c;
    public final long[] d;
    public final long[] e;

    public j_2(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.a = sizes.length;
        this.b = sizes;
        this.c = offsets;
        this.d = durationsUs;
        this.e = timesUs;
    }
}
