package app.font;

/**
 * An emoji font config (emoji2's EmojiCompat.Config): its metadata loader.
 */
public final class FontConfig {

    public final Object loader;

    public FontConfig(Object loader) {
        this.loader = loader;
    }
}
