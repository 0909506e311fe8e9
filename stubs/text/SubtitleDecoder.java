// Stand-in for media3's SubtitleParser.
package text;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.SubtitleParser;

import callback.CueCallback;

public interface SubtitleDecoder {

    void parse(byte[] data, int offset, int size, SubtitleParser.OutputOptions options, Consumer<TimedCues> output);

    void parseAll(byte[] data, SubtitleParser.OutputOptions options, CueCallback callback);

    SubtitleTrack parseToSubtitle(byte[] data, int offset, int length);

    int getReplacementBehavior();

    void reset();
}
