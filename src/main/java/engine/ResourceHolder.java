package engine;

/**
 * A decoded resource.
 */
public interface ResourceHolder {
}
