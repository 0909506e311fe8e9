/*
 * Carries the arguments SourceLoader prepares for a web page load and performs that load when
 * posted through App.post, with the owner passed to the page loader as its listener.
 */
package app.resolve;

import app.web.PageLoader;

import com.tornerix.android.tv.App;

import java.util.Map;

/**
 * Creates a PageLoader, starts it, and records it in the owner's pending list so release() can stop
 * it later.
 */
public final class WebParseTask implements Runnable {
    public final String sourceName;
    public final SourceLoader owner;
    public final String sourceKey;
    public final Map<String, String> headers;
    public final String playUrl;
    public final String extra;

    public WebParseTask(final SourceLoader owner, final String sourceKey, final String sourceName, final Map<String, String> headers, final String playUrl, final String extra) {
        this.owner = owner;
        this.sourceKey = sourceKey;
        this.sourceName = sourceName;
        this.headers = headers;
        this.playUrl = playUrl;
        this.extra = extra;
    }

    @Override
    public final void run() {
        final PageLoader loader = PageLoader.get(App.context);
        // The last flag is false exactly when playUrl contains player/?url=. A null playUrl throws
        // here.
        loader.start(this.sourceKey, this.sourceName, this.headers, this.playUrl, this.extra, this.owner, !this.playUrl.contains("player/?url="));
        // The loader is recorded only after start returns, so a start that throws leaves nothing
        // in pending for release() to stop.
        this.owner.pending.add(loader);
    }
}
