/*
 * Handle returned by preacquireSession that can be released; DEFAULT is a shared DefaultFactory of
 * kind 1.
 */
package app.player;

public interface SessionFactory {

    DefaultFactory DEFAULT = new DefaultFactory(1);

    void release();
}
