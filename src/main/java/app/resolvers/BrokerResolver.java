package app.resolvers;

import app.channel.BrokerController;
import app.error.ResolveException;
import app.resolve.CancelListener;
import app.resolve.Resolver;

/**
 * vstc:// channels of the broker catalogue: the channel's peer worker is started (or switched to)
 * and its loopback playlist is what the player opens.
 */
public final class BrokerResolver implements Resolver {

    @Override
    public boolean accepts(String scheme, String host) {
        return "vstc".equals(scheme);
    }

    @Override
    public String resolve(String url, CancelListener cancel) throws ResolveException, InterruptedException {
        try {
            return BrokerController.INSTANCE.start(url);
        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
            throw new ResolveException(e.getMessage() == null ? "HSJC 频道启动失败" : e.getMessage());
        }
    }

    @Override
    public void stop() {
        BrokerController.INSTANCE.release();
    }
}
