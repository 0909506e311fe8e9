/*
 * Checks two paths of ChannelController under Robolectric: expanding channel entries whose URL
 * points at a channel list into that list's entries, and choosing a resolver by URL scheme, then
 * resolving through it under a token. Both tests build channels through request, which wraps a
 * one-URL StreamSource in a ChannelRequest. The resolver test shares one token across its calls
 * until newToken replaces it.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.error.ResolveException;
import app.resolve.ResolveToken;
import app.resolvers.BrokerResolver;
import app.resolvers.DefaultResolver;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.bean.ChannelRequest;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.StreamSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChannelControllerTest {

    @Test
    public void channelListUrlsAreExpandedIntoTheirEntries() throws Exception {
        // ConfigFiles is closed by try-with-resources. files.put returns the URL the list is
        // served from. The list holds one #EXTINF entry and one name,url entry, so both line forms
        // are exercised.
        try (ConfigFiles files = new ConfigFiles()) {
            LiveGroup group = new LiveGroup();
            group.getChannels().add(request(files.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1/one.m3u8\nTwo,http://127.0.0.1/two.m3u8\n")).getChannel());
            // Inserted at index 0 ahead of the list entry, so the order checks below show that the
            // list is replaced where it stood: kept, then One, then Two. The unfetchable entry is
            // dropped, which gives 3.
            group.getChannels().add(0, request("http://127.0.0.1/kept.m3u8").getChannel());
            // A list that can't be fetched adds nothing, and the other list's entries still come.
            group.getChannels().add(request("http://127.0.0.1:1/gone.m3u").getChannel());
            ChannelController.expandMatchingUrls(Collections.singletonList(group));
            assertEquals(3, group.getChannels().size());
            assertEquals("http://127.0.0.1/kept.m3u8", group.getChannels().get(0).getUrl());
            assertEquals("One", group.getChannels().get(1).getName());
            assertEquals("http://127.0.0.1/two.m3u8", group.getChannels().get(2).getUrl());
        }
    }

    private static ChannelRequest request(String url) {
        StreamSource channel = new StreamSource();
        channel.setUrls(Collections.singletonList(url), 0);
        return new ChannelRequest(channel);
    }

    @Test
    public void resolverChainPicksTheFirstThatAccepts() throws Exception {
        ChannelController chain = new ChannelController(23);
        // The scheme matches regardless of case, since the upper-case HTTPS still reaches
        // DefaultResolver.
        assertTrue(chain.findHandler("HTTPS://Media.Test/x.m3u8") instanceof DefaultResolver);
        assertTrue(chain.findHandler("vstc://cctv1") instanceof BrokerResolver);

        ResolveToken token = chain.newToken();
        ChannelRequest http = request("http://127.0.0.1/live.m3u8");
        assertEquals("http://127.0.0.1/live.m3u8", chain.resolveUrl(http, token));
        // The resolve mode is recorded on the request: 0 for the http line and 1 for rtmp, while
        // both URLs come back unchanged.
        assertEquals(0, http.getResolveMode());
        ChannelRequest rtmp = request("rtmp://127.0.0.1/live");
        assertEquals("rtmp://127.0.0.1/live", chain.resolveUrl(rtmp, token));
        assertEquals(1, rtmp.getResolveMode());
        // No resolver takes an unknown scheme: the URL is handed on as it is.
        assertEquals("p3p://channel", chain.resolveUrl(request("p3p://channel"), token));
        try {
            // BrokerResolver accepts vstc but can't resolve it here, and that failure surfaces as
            // ResolveException instead of the unchanged URL.
            chain.resolveUrl(request("vstc://cctv1"), token);
            fail();
        } catch (ResolveException expected) {
        }
        // A newer token makes the older one stale.
        chain.newToken();
        try {
            chain.resolveUrl(http, token);
            fail();
        } catch (InterruptedException expected) {
        }
    }
}
