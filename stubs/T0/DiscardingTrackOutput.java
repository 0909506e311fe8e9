// Stand-in for media3's DiscardingTrackOutput: a track output that keeps nothing.
package T0;

public class DiscardingTrackOutput implements TrackOutput {
}
