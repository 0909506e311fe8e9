// Stand-in for media3's DASH RangedUri (R8 name z0.j_2): reference uri, start and length of a byte range.
package z0;

public class j_2 {
    public final String a;
    public final long b;
    public final long c;

    public j_2(String referenceUri, long start, long length) {
        this.a = referenceUri == null ? "" : referenceUri;
        this.b = start;
        this.c = length;
    }
}
