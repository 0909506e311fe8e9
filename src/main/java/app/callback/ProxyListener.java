package app.callback;

/**
 * The activity a ProxyDialog belongs to (the settings screen, which shows the proxy scheme).
 */
public interface ProxyListener {
}
