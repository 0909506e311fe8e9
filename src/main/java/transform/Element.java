package transform;

/**
 * An item passed through a Transformer.
 */
public interface Element {
}
