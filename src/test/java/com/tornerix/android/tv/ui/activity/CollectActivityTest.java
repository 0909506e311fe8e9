/*
 * Tests the search flow, from a typed keyword to a results screen grouped by site. Three spiders
 * are compiled into a cached jar and listed as type 3 sites. In the first test, row 4 of the home
 * screen's menu opens search, and submitting a keyword opens CollectActivity. There, each site
 * that found something gets its own group, and Alpha's results are paged. The second test fills
 * the shared Config.config.sites list directly and checks that clicking a result starts
 * VideoActivity. The static sites(), layout() and find() helpers are public, and the shared site
 * list is cleared after each test.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.core.ShadowBaseDexClassLoader;
import app.core.SpiderJarTest;
import app.task.Config;

import com.github.catvod.utils.Prefs;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.Site;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowBaseDexClassLoader.class)
public class CollectActivityTest {

    // Alpha finds one result a page, over two pages; Beta finds one result; Gamma finds nothing.
    private static final String[][] SPIDERS = {
            {"spider.Alpha", """
                    public class Alpha extends com.github.catvod.crawler.Spider {
                        public String searchContent(String key, boolean quick) { return searchContent(key, quick, "1"); }
                        public String searchContent(String key, boolean quick, String pg) { return "{\\"pagecount\\":2,\\"list\\":[{\\"vod_id\\":\\"a" + pg + "\\",\\"vod_name\\":\\"" + key + " a" + pg + "\\"}]}"; }
                    }"""},
            {"spider.Beta", """
                    public class Beta extends com.github.catvod.crawler.Spider {
                        public String searchContent(String key, boolean quick) { return "{\\"list\\":[{\\"vod_id\\":\\"b1\\",\\"vod_name\\":\\"" + key + " b1\\"}]}"; }
                    }"""},
            {"spider.Gamma", """
                    public class Gamma extends com.github.catvod.crawler.Spider {
                        public String searchContent(String key, boolean quick) { return "{\\"list\\":[]}"; }
                    }"""},
    };

    /** The VOD config of the three sites, their spiders in a jar already in the cache. */
    public static String sites() throws Exception {
        // The jar is built from SPIDERS and placed in the cache under that URL. The returned value
        // goes into every site's jar field.
        String jar = SpiderJarTest.cached("https://spider.tornerix.test/search.jar", SpiderJarTest.spiderJar(SPIDERS));
        StringBuilder sites = new StringBuilder();
        for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
            // A comma goes only before the second and third entries, since the builder is empty
            // only before the first. For "Alpha" this yields
            // {"key":"alpha","name":"Alpha","type":3,"api":"csp_Alpha","jar":...}.
            sites.append(sites.length() == 0 ? "" : ",").append("{\"key\":\"").append(name.toLowerCase()).append("\",\"name\":\"").append(name)
                    .append("\",\"type\":3,\"api\":\"csp_").append(name).append("\",\"jar\":\"").append(jar).append("\"}");
        }
        return "{\"sites\":[" + sites + "]}";
    }

    /** Lays the screen out as a 1920 x 1080 TV would, so its grids make their rows. */
    public static View layout(View root) {
        // Exact measure specs force the 1920 x 1080 size whatever the root's own layout params
        // say. Measure must come before layout, and only after layout do the grids hold the child
        // views that find() searches.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return root;
    }

    /** The visible text view showing the text. */
    public static TextView find(View view, String text) {
        // Searches depth-first and returns the first match. isShown also requires every ancestor
        // to be visible, so text on a hidden page is skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        // For a view that is not a ViewGroup, the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @After
    public void clear() {
        // The second test adds sites straight into this shared static list, and they would
        // otherwise remain for later tests.
        Config.config.sites.clear();
    }

    @Test
    public void aTypedWordListsEachSiteThatFoundItWithItsResultsPageByPage() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            // The config URL is saved under that preference key, so the home screen loads these
            // sites when it launches.
            Prefs.put(files.put("/vod.json", sites()), "user_config_url_0");
            HomeActivity home = (HomeActivity) Screen.launch();
            Screen.await(() -> !home.loading);
            Screen.clickRow(Screen.pressMenu(home), 4);
            SearchActivity search = (SearchActivity) Screen.next(home);
            assertTrue(search.binding.keyword.isShown());
            search.binding.keyword.setText("moon");
            // Sends the search action, as the keyboard's search key would.
            search.binding.keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            CollectActivity collect = (CollectActivity) Screen.next(search);

            // Both sites that found the word are listed after all sites, with their results; Gamma found nothing.
            Screen.await(() -> collect.groupAdapter.size() == 3);
            // Lays the screen out once the three groups exist, so their grid rows are created
            // before their texts are read.
            View root = layout(collect.binding.getRoot());
            List<String> shown = Screen.texts(collect);
            // "moon a1" comes from Alpha's two-argument overload, which passes page "1"; "moon b1"
            // comes from Beta.
            assertTrue(shown.toString(), shown.containsAll(List.of("全部", "Alpha", "Beta", "moon a1", "moon b1")));
            // Gamma returns an empty list, so it gets no group.
            assertFalse(shown.contains("Gamma"));

            // Alpha's own page, and its second page once its last result is shown.
            find(root, "Alpha").performClick();
            // The root is laid out again on each poll, so "moon a2" appears once page "2" has been
            // loaded.
            Screen.await(() -> find(layout(root), "moon a2") != null);
            // Alpha's own page holds only Alpha's results.
            assertEquals(null, find(root, "moon b1"));
            // Alpha reported a pagecount of 2, and both pages are now loaded.
            assertFalse(collect.pagerAdapter.current.paging.hasMore);
        }
    }

    @Test
    public void aResultOpensTheVideoScreenWithItsSiteAndId() throws Exception {
        // The sites are added directly, with no home screen or config file involved.
        for (var site : JsonParser.parseString(sites()).getAsJsonObject().getAsJsonArray("sites")) Config.config.sites.add(Site.objectFrom(site));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra("keyword", "sun");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        // Lays out again on each poll until Beta's result for "sun" has its view.
        Screen.await(() -> find(layout(collect.binding.getRoot()), "sun b1") != null);
        find(collect.binding.getRoot(), "sun b1").performClick();
        Intent video = shadowOf(collect).peekNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The key is the lowercased site name, and the id is the result's vod_id.
        assertEquals("beta", video.getStringExtra("key"));
        assertEquals("b1", video.getStringExtra("id"));
        // The VideoActivity that opens reports the same site key it was started with.
        assertEquals("beta", ((VideoActivity) Screen.next(collect)).getKey());
    }
}
