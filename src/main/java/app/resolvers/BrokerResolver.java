package app.resolvers;

import app.error.ResolveException;
import app.resolve.CancelListener;
import app.resolve.Resolver;

/**
 * vstc:// channels of the broker catalogue. They are started through the channel snapshot by the live screen, not here.
 */
public final class BrokerResolver implements Resolver {

    @Override
    public boolean accepts(String scheme, String host) {
        return "vstc".equals(scheme);
    }

    @Override
    public String resolve(String url, CancelListener cancel) throws ResolveException, InterruptedException {
        throw new ResolveException("HSJC 频道需由直播页解析");
    }

    @Override
    public void stop() {
    }
}
