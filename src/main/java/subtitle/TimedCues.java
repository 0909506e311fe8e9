package subtitle;

import collect.FrozenList;

/**
 * Cues with the time they start and how long they show.
 */
public final class TimedCues {
    public final FrozenList cues;
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(FrozenList cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
