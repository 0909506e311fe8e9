package app.resolvers;

import app.error.ResolveException;
import app.resolve.CancelListener;
import app.resolve.Resolver;

/**
 * A resolver of the chain whose hosts are not known in this build (kind 0 or 1 picks its variant).
 * It accepts no URL, so the chain passes on to the next link.
 */
public class HostResolver implements Resolver {

    public final int kind;

    public HostResolver(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accepts(String scheme, String host) {
        return false;
    }

    @Override
    public String resolve(String url, CancelListener cancel) throws ResolveException, InterruptedException {
        throw new ResolveException("不支持的频道地址");
    }

    @Override
    public void stop() {
    }
}
