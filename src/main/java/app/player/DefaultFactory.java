package app.player;

/**
 * Merged no-op handles told apart by kind; kind 1 is the empty pre-acquired session handle, whose
 * release() has nothing to give up.
 */
public final class DefaultFactory implements SessionFactory {
    public final int kind;

    public DefaultFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void release() {
    }
}
