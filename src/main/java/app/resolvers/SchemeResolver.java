package app.resolvers;

import app.auth.ConstantProvider;
import app.error.ResolveException;
import app.resolve.CancelListener;
import app.resolve.Resolver;

/**
 * Stream schemes the player opens itself (rtmp, rtsp, rtp, udp): the URL is handed on unchanged, in resolve mode 1.
 */
public final class SchemeResolver implements Resolver {

    @Override
    public boolean accepts(String scheme, String host) {
        return "rtmp".equals(scheme) || "rtsp".equals(scheme) || "rtp".equals(scheme) || "udp".equals(scheme);
    }

    @Override
    public String resolve(String url, CancelListener cancel) throws ResolveException, InterruptedException {
        return (String) cancel.fetch(new ConstantProvider(url));
    }

    @Override
    public void stop() {
    }
}
