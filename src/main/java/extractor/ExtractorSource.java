package extractor;

import android.net.Uri;

import java.util.Map;

/**
 * Makes the extractors to try on a stream, in order.
 */
public interface ExtractorSource {
    // Sets the subtitle parser factory; the same source is returned.
    ExtractorSource configure(com.bumptech.glide.manager.j_2 subtitleParserFactory);

    ExtractorSource self();

    ContainerExtractor[] createExtractors(Uri uri, Map headers);
}
