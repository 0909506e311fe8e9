package recycler;

/**
 * Maps one item to another (Guava's Function); the items flow through unchanged unless the
 * listener replaces them.
 */
public interface ItemEventListener extends com.google.common.base.Function<Object, Object> {
}
