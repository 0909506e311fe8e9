// Stand-in for media3's SubtitleParser default methods: parse a whole buffer, and collect the cues into a legacy Subtitle.
package parser;

import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.CueCallback;
import cue.SubtitleCue;
import text.SubtitleDecoder;
import text.SubtitleTrack;
import text.TimedCues;

public final class DecoderDefaults {

    public static void parseAll(SubtitleDecoder decoder, byte[] data, SubtitleParser.OutputOptions options, CueCallback callback) {
        decoder.parse(data, 0, data.length, options, callback);
    }

    public static SubtitleTrack parseToSubtitle(SubtitleDecoder decoder, byte[] data, int offset, int length) {
        List<TimedCues> all = new ArrayList<>();
        decoder.parse(data, offset, length, SubtitleParser.OutputOptions.allCues(), all::add);
        return new CueList(all);
    }

    /** The cues in start order; a cue without a start time counts from 0, one without a duration lasts to the next. */
    static final class CueList implements SubtitleTrack {

        private final List<TimedCues> cues;
        private final long[] times;

        CueList(List<TimedCues> cues) {
            this.cues = cues;
            this.times = new long[cues.size()];
            for (int i = 0; i < cues.size(); i++) {
                long start = cues.get(i).startTimeUs;
                this.times[i] = start == -9223372036854775807L ? 0 : start;
            }
        }

        @Override
        public int getNextEventTimeIndex(long timeUs) {
            for (int i = 0; i < this.times.length; i++) {
                if (this.times[i] > timeUs) return i;
            }
            return -1;
        }

        @Override
        public int getEventTimeCount() {
            return this.times.length;
        }

        @Override
        public long getEventTime(int index) {
            return this.times[index];
        }

        @Override
        public List<SubtitleCue> getCues(long timeUs) {
            for (int i = this.times.length - 1; i >= 0; i--) {
                if (this.times[i] <= timeUs) {
                    TimedCues entry = this.cues.get(i);
                    if (entry.endTimeUs != -9223372036854775807L && timeUs >= entry.endTimeUs) break;
                    return entry.cues;
                }
            }
            return Collections.emptyList();
        }
    }
}
