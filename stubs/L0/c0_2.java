// Stand-in for media3's SampleQueue (R8 name L0.c0_2): a track output that keeps only the number of sample bytes offered.
package L0;

public class c0_2 implements T0.TrackOutput {
    public long bytes;
}
