// Stand-in for media3's DecoderCounters (R8 name v0.e_2): decoder inits a, releases b, rendered buffers e, dropped buffers g.
package v0;

public class e_2 {
    public int a;
    public int b;
    public int e;
    public int g;
}
