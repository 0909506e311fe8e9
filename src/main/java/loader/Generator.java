package loader;

/**
 * Supplies a value on demand.
 */
public interface Generator {
    Object get();
}
