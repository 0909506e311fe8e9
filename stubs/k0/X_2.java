// Stand-in for media3's Timeline.Period (R8 name k0.X_2): id a, uid b, window index c, duration d (us).
package k0;

public class X_2 {
    public Object a;
    public Object b;
    public int c;
    public long d = -9223372036854775807L;
}
