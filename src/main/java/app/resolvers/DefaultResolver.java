package app.resolvers;

import app.auth.ConstantProvider;
import app.error.ResolveException;
import app.resolve.CancelListener;
import app.resolve.Resolver;

/**
 * Last link of the chain: a plain http or https URL plays as it is.
 */
public final class DefaultResolver implements Resolver {

    @Override
    public boolean accepts(String scheme, String host) {
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public String resolve(String url, CancelListener cancel) throws ResolveException, InterruptedException {
        return (String) cancel.fetch(new ConstantProvider(url));
    }

    @Override
    public void stop() {
    }
}
