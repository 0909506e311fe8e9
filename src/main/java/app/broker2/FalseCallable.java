/*
 * A Callable that always yields false, giving SessionManager an already completed stop result that
 * reports failure.
 */
package app.broker2;

import java.util.concurrent.Callable;

public final class FalseCallable implements Callable<Boolean> {
    @Override
    public Boolean call() {
        return false;
    }
}
