// Stand-in for media3's TrackOutput (R8 name T0.G): the type the extractor outputs hand out per track.
package T0;

public interface G {
}
