package app.core;

import app.youtube.parser.MediaParser;

/**
 * The spider loader every site shares (jar, py and js spiders; MediaParser's default kind, whose
 * primary is the jar loader, a StateHolder of kind 0).
 */
public class LoaderRegistry {

    public static final MediaParser loader = new MediaParser(0);
}
