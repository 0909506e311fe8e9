package player;

/**
 * Supplies one result on request.
 */
public interface ResultSupplier {
    Object get();
}
