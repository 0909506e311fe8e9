package media;

/**
 * Receives what an extractor finds: one output per track, the end of tracks and the seek map.
 */
public interface Sink {
    RenderResult track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
