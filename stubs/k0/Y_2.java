// Stand-in for media3's Timeline.Window (R8 name k0.Y_2): uid a, media item c_2, seekable h, dynamic i, live j, default position m and duration n (us), first and last period o and p.
package k0;

public class Y_2 {
    public Object a;
    public F_2 c_2;
    public boolean h;
    public boolean i;
    public boolean j;
    public long m;
    public long n = -9223372036854775807L;
    public int o;
    public int p;
}
