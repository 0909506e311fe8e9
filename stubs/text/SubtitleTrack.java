// Stand-in for media3's Subtitle (the legacy form: event times and the cues at a time).
package text;

import java.util.List;

import cue.SubtitleCue;

public interface SubtitleTrack {

    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<SubtitleCue> getCues(long timeUs);
}
