// Stand-in for media3's SampleQueue: a track output that keeps only the number of sample bytes offered.
package L0;

public class SampleQueue implements T0.TrackOutput {
    public long bytes;
}
