// Stand-in for media3's AudioSink.AudioTrackConfig (R8 name x0.o_2): the encoding a, sample rate b, channel config c, tunneling d, offload e, buffer size f.
package x0;

public class o_2 {
    public int a;
    public int b;
    public int c;
    public boolean d;
    public boolean e;
    public int f;
}
