package app.resolve;

import app.error.ResolveException;

import java.io.UnsupportedEncodingException;

/**
 * One link of the channel URL resolver chain: it says whether it handles a scheme and host, turns
 * a channel URL into a playable one, and stops its work in progress.
 */
public interface Resolver {

    boolean accepts(String scheme, String host);

    String resolve(String url, CancelListener cancel) throws ResolveException, UnsupportedEncodingException, InterruptedException;

    void stop();
}
