package pools;

/**
 * Makes a new pooled object when the pool is empty.
 */
public interface Factory {
    Object create();
}
