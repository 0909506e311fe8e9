package decode;

/**
 * Identifies a cached resource.
 */
public interface Key {
}
