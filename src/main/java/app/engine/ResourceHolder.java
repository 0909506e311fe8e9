package app.engine;

/**
 * A decoded resource as the decoders and transformations hand it on.
 */
public interface ResourceHolder {
}
