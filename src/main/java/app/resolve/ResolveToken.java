package app.resolve;

import app.player.ChannelController;

import java.util.concurrent.atomic.AtomicLong;

import loader.Generator;

/**
 * A resolve's ticket from the owner's counter. It stays valid while the counter still holds id: a
 * newer ticket or releaseToken moves the counter on.
 */
public final class ResolveToken implements CancelListener {

    public final ChannelController owner;
    public final long id;

    public ResolveToken(ChannelController owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    public boolean isCurrent() {
        synchronized (this.owner.extra) {
            return ((AtomicLong) this.owner.value).get() == this.id;
        }
    }

    @Override
    public void prepare() throws InterruptedException {
        if (!isCurrent()) {
            throw new InterruptedException("resolve superseded");
        }
    }

    @Override
    public Object fetch(Generator generator) throws InterruptedException {
        prepare();
        Object value = generator.get();
        prepare();
        return value;
    }
}
