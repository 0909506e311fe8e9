/*
 * Runs one source-resolution job for a SourceLoader in one of two modes. Mode 0 submits a mode-1
 * copy of itself to the owner's two-thread fixedPool and waits for it. Mode 1 calls dispatchByType
 * with the item's key, URL and flag. In either mode any Throwable, including a timeout, an
 * interruption or a rejected submit, ends in owner.onParseError().
 */
package app.resolve;

import com.tornerix.android.tv.bean.Result;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class LoaderTask implements Runnable {
    public final int mode;
    public final SourceLoader owner;
    public final Result item;

    public LoaderTask(final SourceLoader owner, final Result item, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final Result item = this.item;
                final SourceLoader owner = this.owner;
                // Runs the dispatch on the fixed pool with a time limit
                try {
                    final Future<?> future = owner.fixedPool.submit(new LoaderTask(owner, item, 1));
                    // The wait is capped at 15 seconds. A timeout only ends the wait: the future
                    // is not cancelled, so the submitted job can keep running on the pool.
                    future.get(15000L, TimeUnit.MILLISECONDS);
                } catch (final Throwable t) {
                    owner.onParseError();
                }
                break;
            default:
                final Result result = this.item;
                final SourceLoader loader = this.owner;
                try {
                    loader.dispatchByType(result.getKey(), result.getUrl(), result.getFlag());
                } catch (final Throwable t) {
                    loader.onParseError();
                }
                break;
        }
    }
}
