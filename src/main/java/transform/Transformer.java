package transform;

/**
 * Owner of a pass-through mapping of Elements.
 */
public interface Transformer {
}
