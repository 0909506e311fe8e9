// Stand-in for media3's MediaLoadData (R8 name I0.g): data type a, track type b, format c, selection reason d, times e and f (ms).
package I0;

public class g {
    public int a;
    public int b;
    public k0.p c;
    public int d;
    public long e;
    public long f;
}
