// Stand-in for media3's TrackOutput: the type the extractor outputs hand out per track.
package T0;

public interface TrackOutput {
}
