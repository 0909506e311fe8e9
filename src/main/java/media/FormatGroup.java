package media;

/**
 * Tracks that carry the same content in different formats.
 */
public final class FormatGroup {
    public final int length;
    public final TrackFormat[] formats;

    public FormatGroup(TrackFormat... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
