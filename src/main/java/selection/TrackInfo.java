package selection;

public class TrackInfo {
    public final int rendererIndex;
    public final media.FormatGroup group;
    public final int trackIndex;
    public final media.TrackFormat format;
    public final SelectionParams params;
    public final int support;

    // One track of a renderer's group with its format support, judged under the selection params.
    public TrackInfo(int rendererIndex, media.FormatGroup group, int trackIndex, SelectionParams params, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.format = group.formats[trackIndex];
        this.params = params;
        this.support = support;
    }

}
