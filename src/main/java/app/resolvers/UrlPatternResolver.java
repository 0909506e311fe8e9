package app.resolvers;

import app.error.ResolveException;
import app.resolve.CancelListener;
import app.resolve.Resolver;

import java.util.regex.Pattern;

/**
 * Channel-list URLs: they are expanded into channels before playback (ChannelController.expandMatchingUrls) and never resolve to a stream.
 */
public final class UrlPatternResolver implements Resolver {

    // A channel list: an m3u or txt playlist whose entries replace the channel (see RegexFetchTask).
    public static final Pattern PATTERN = Pattern.compile("(?i)^https?://[^?#]+\\.(m3u|txt)([?#].*)?$");

    @Override
    public boolean accepts(String scheme, String host) {
        return false;
    }

    @Override
    public String resolve(String url, CancelListener cancel) throws ResolveException, InterruptedException {
        throw new ResolveException("频道列表地址不能直接播放");
    }

    @Override
    public void stop() {
    }
}
