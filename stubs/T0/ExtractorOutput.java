// Stand-in for media3's ExtractorOutput: track, seekMap, endTracks.
package T0;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void seekMap(SeekMap seekMap);

    void endTracks();
}
