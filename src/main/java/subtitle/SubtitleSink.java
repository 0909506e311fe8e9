package subtitle;

import media.RenderResult;

/**
 * The output of a text track, which parses subtitle samples (with the factory's parser) before
 * handing them on to the wrapped output.
 */
public final class SubtitleSink implements RenderResult {
    public final RenderResult delegate;
    public final SubtitleFactory factory;

    public SubtitleSink(RenderResult delegate, SubtitleFactory factory) {
        this.delegate = delegate;
        this.factory = factory;
    }
}
