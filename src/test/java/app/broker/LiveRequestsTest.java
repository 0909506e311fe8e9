/*
 * Drives ChannelController's requests directly, with ConfigFiles serving sites and guides locally.
 * The load and epg helpers share one pattern: clear the LiveData, make the request, then await a
 * non-null value, so each read sees only its own answer. load flattens a site into
 * "group:[channels]" strings for comparison. The timeout test runs RefreshTask inline with a task
 * that sleeps far longer than the test waits.
 */
package app.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.KeepRecord;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The live screen's view model requests: site load, EPG and the channel request's timeout. */
@RunWith(RobolectricTestRunner.class)
public class LiveRequestsTest {

    static String load(ChannelController live, Site site) throws InterruptedException {
        // Clearing first matters: a value left by the previous load would satisfy the await at
        // once.
        live.siteData.setValue(null);
        live.getLive(site);
        Screen.await(() -> live.siteData.getValue() != null);
        List<String> groups = new ArrayList<>();
        // Each group becomes its name and channel list, e.g. "央视:[CCTV-1, CCTV-2]".
        for (LiveGroup group : live.siteData.getValue().getGroups()) groups.add(group.getName() + ":" + group.getChannels());
        return groups.toString();
    }

    static ProgramInfo epg(ChannelController live, StreamSource channel) throws InterruptedException {
        // Cleared for the same reason as in load; a kept guide still arrives as a fresh value.
        live.epgData.setValue(null);
        live.getEpg(channel);
        Screen.await(() -> live.epgData.getValue() != null);
        return live.epgData.getValue();
    }

    @Test
    public void aSiteLoadsItsChannelListWithTheKeepGroupFirst() throws Exception {
        AppDatabase.instance = null;
        KeepRecord keep = new KeepRecord();
        // A keep record keyed like this puts CCTV-2 into the 收藏 group, which the expected strings
        // list first.
        keep.key = "live@@@CCTV-2";
        keep.vodName = "CCTV-2";
        keep.save();
        ChannelController live = new ChannelController();
        try (ConfigFiles files = new ConfigFiles()) {
            // TXT lines; "url#url" gives two lines; the URL's serverTimeZone sets the formats' zone.
            Site txt = new Site();
            txt.api = files.put("/live.txt", "央视,#genre#\nCCTV-1,http://a/1.m3u8#http://a/2.m3u8\nCCTV-2,http://a/3.m3u8\n") + "?serverTimeZone=Asia/Tokyo";
            assertEquals("[收藏:[CCTV-2], 央视:[CCTV-1, CCTV-2]]", load(live, txt));
            // The first channel's "url#url" line gives it two URLs.
            assertEquals(2, txt.getGroups().get(1).getChannels().get(0).getUrls().size());
            assertEquals("Asia/Tokyo", live.timeFormat.getTimeZone().getID());
            // Type 3 reads JSON when the text parses as an object (hidden groups are dropped), else M3U.
            Site json = new Site();
            json.type = 3;
            json.api = files.put("/live.json", "{\"groups\":[{\"name\":\"体育\",\"channel\":[{\"name\":\"CCTV-5\",\"urls\":[\"http://a/5.m3u8\"]}]},{\"name\":\"内部\",\"hide\":true}]}");
            // The 收藏 group is listed for the JSON site too, but holds only channels the site has,
            // so it is empty here.
            assertEquals("[收藏:[], 体育:[CCTV-5]]", load(live, json));
            Site m3u = new Site();
            m3u.type = 3;
            m3u.api = files.put("/live.m3u", "#EXTM3U\n#EXTINF:-1 tvg-name=\"CCTV1\" group-title=\"央视\",CCTV-1 综合\nhttp://a/1.m3u8\n");
            // The M3U channel takes its name from the text after the comma, "CCTV-1 综合", not from
            // tvg-name.
            assertEquals("[收藏:[], 央视:[CCTV-1 综合]]", load(live, m3u));
            // A site that cannot be fetched gives an empty site.
            Site missing = new Site();
            missing.api = files.url("/missing.txt");
            // A failed fetch gives no groups at all, not even 收藏.
            assertEquals("[]", load(live, missing));
        }
    }

    @Test
    public void theGuideIsFetchedFromTheSiteEpgUrlOnceADay() throws Exception {
        ChannelController live = new ChannelController();
        StreamSource channel = new StreamSource();
        channel.name = "CCTV-1";
        try (ConfigFiles files = new ConfigFiles()) {
            // Formats today with the controller's own dateFormat, so the served date matches the
            // one it checks.
            String today = live.dateFormat.format(new Date());
            // Of the two items, "全天直播" spans 00:00 to 24:00 and so covers the current time, while
            // the 00:00 to 00:00 item covers none; the expected title depends on that.
            files.put("/epg/CCTV-1", "{\"date\":\"" + today + "\",\"epg_data\":[{\"title\":\"早间新闻\",\"start\":\"00:00\",\"end\":\"00:00\"},{\"title\":\"全天直播\",\"start\":\"00:00\",\"end\":\"24:00\"}]}");
            Site site = new Site();
            // The {name} and {date} placeholders are filled with the channel name and the
            // formatted day, giving the single request checked below.
            site.epg = files.url("/epg/{name}") + "?date={date}";
            live.site = site;
            ProgramInfo guide = epg(live, channel);
            assertEquals("全天直播", guide.getTitle());
            assertEquals(2, guide.getItems().size());
            // The day's guide is kept: asking again fetches nothing.
            epg(live, channel);
            assertEquals("[/epg/CCTV-1?date=" + today + "]", files.requests.toString());
            // A guide that cannot be fetched gives an empty one; without a URL the day's guide starts empty.
            StreamSource other = new StreamSource();
            other.name = "CCTV-9";
            // A guide that fails to load has an empty site key.
            assertEquals("", epg(live, other).getSiteKey());
            site.epg = null;
            guide = epg(live, other);
            assertEquals("CCTV-9", guide.getSiteKey());
            // Without a URL the guide is keyed by the channel name, has no items and still matches
            // today, so it counts as the day's guide.
            assertTrue(guide.getItems().isEmpty() && guide.matches(today));
        }
    }

    @Test
    public void aChannelThatResolvesTooSlowlyFallsBackToAnEmptySource() throws Exception {
        ChannelController live = new ChannelController();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        live.executor = executor;
        // The token matches the task's last argument, 7, so the task's outcome applies to this
        // controller.
        live.token = 7;
        new RefreshTask(live, 2, executor, () -> {
            // Sleeps ten seconds, so the task cannot answer in the time the test waits.
            Thread.sleep(10000);
            return null;
        }, 100, 7).run();
        // Runs the posted main-thread work, so the fallback empty source lands in channelData.
        Screen.idle();
        assertEquals("", live.channelData.getValue().getUrl());
        // After the timeout the controller drops its executor reference and the executor is shut
        // down.
        assertEquals(null, live.executor);
        assertTrue(executor.isShutdown());
    }
}
