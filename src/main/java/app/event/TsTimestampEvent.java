package app.event;

/**
 * A marked range of the stream to skip, in microseconds: it starts at positionUs and lasts
 * lengthUs. VideoPlayer acts only when targetUs is negative.
 */
public final class TsTimestampEvent {
    public long targetUs;
    public long positionUs;
    public long lengthUs;

    public TsTimestampEvent(long targetUs, long positionUs, long lengthUs) {
        this.targetUs = targetUs;
        this.positionUs = positionUs;
        this.lengthUs = lengthUs;
    }
}
