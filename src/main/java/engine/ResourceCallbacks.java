package engine;

/**
 * The owner of loaded resources.
 */
public interface ResourceCallbacks {
}
