// Stand-in for the Consumer<CuesWithTiming> media3's SubtitleParser.parse(data, options, output) takes.
package callback;

import androidx.media3.common.util.Consumer;

import text.TimedCues;

public interface CueCallback extends Consumer<TimedCues> {
}
