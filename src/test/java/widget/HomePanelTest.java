package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.ShadowBaseDexClassLoader;
import app.core.SpiderJarTest;
import app.task.Config;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.VideoItem;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.SettingActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.MouseVodGridView;
import com.tornerix.android.tv.ui.custom.MouseVodGridViewTest;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;

import fragment.GridFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.LocalServer;

/** The home screen's VOD grid (点播) and site list (站点) on a served config whose spider pages its items, and a config's message. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowBaseDexClassLoader.class)
public class HomePanelTest {

    @Before
    public void reset() {
        AppDatabase.instance = null;
        LocalServer.instance.stop();
        ConfigLoader.loading = false;
    }

    /** The VOD config of two sites; their spider (Pages in the test jar, already in the cache) answers ten items a page. */
    public static String sites() throws Exception {
        String spec = SpiderJarTest.cached("https://spider.tornerix.test/pages.jar", SpiderJarTest.spiderJar());
        String site = "{\"key\":\"%s\",\"name\":\"%s\",\"api\":\"csp_Pages\",\"ext\":\"%2$s\",\"jar\":\"" + spec + "\"}";
        return "{\"sites\":[" + String.format(site, "one", "One") + "," + String.format(site, "two", "Two") + "]}";
    }

    /** The home screen started on the VOD config of the two sites. */
    static HomeActivity home(ConfigFiles files) throws Exception {
        Prefs.put(files.put("/vod.json", sites()), "user_config_url_0");
        HomeActivity home = (HomeActivity) Screen.launch();
        Screen.await(() -> !home.loading);
        return home;
    }

    /** The grid shown over the home screen, once its first item is the given one. */
    static GridFragment grid(HomeActivity home, String first) throws InterruptedException {
        GridFragment[] grid = new GridFragment[1];
        Screen.await(() -> (grid[0] = (GridFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content)) != null
                && grid[0].adapter != null && grid[0].adapter.size() > 0 && first.equals(((VideoItem) grid[0].adapter.get(0)).getName()));
        return grid[0];
    }

    @Test
    public void theVodPanelListsTheSitesItemsLoadsTheNextPageAndOpensAnItem() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            HomeActivity home = home(files);
            Screen.clickRow(Screen.pressMenu(home), 1);
            GridFragment grid = grid(home, "One 1-1");
            assertTrue(Screen.texts(home).containsAll(Arrays.asList("One 1-1", "One 1-10")));
            assertEquals(10, grid.adapter.size());

            // The wheel down to the last row asks the spider for the second page, the last one.
            ((MouseVodGridView) grid.binding.grid).dispatchGenericMotionEvent(MouseVodGridViewTest.wheel(-9f));
            Screen.await(() -> grid.adapter.size() == 20);
            assertEquals("One 2-10", ((VideoItem) grid.adapter.get(19)).getName());
            assertFalse(grid.paging.hasMore);

            // An item opens on the video screen.
            ((MouseVodGridView) grid.binding.grid).findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent video = shadowOf(home).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("one", video.getStringExtra("key"));
            assertEquals("movie1-2", video.getStringExtra("id"));
            assertEquals("One 1-2", video.getStringExtra("name"));

            // A folder opens its items in the grid; back returns to it in the category, then closes the grid.
            ((MouseVodGridView) grid.binding.grid).findViewHolderForAdapterPosition(9).itemView.performClick();
            // The spider gives the folder's items under its id (movie1-10) as the category.
            Screen.await(() -> grid.adapter.size() > 0 && "movie1-101-1".equals(((VideoItem) grid.adapter.get(0)).getId()));
            home.onBackPressed();
            Screen.await(() -> grid.adapter.size() > 0 && "movie1-1".equals(((VideoItem) grid.adapter.get(0)).getId()));
            assertEquals(9, ((MouseVodGridView) grid.binding.grid).getSelectedPosition());
            home.onBackPressed();
            Screen.idle();
            assertFalse(grid.isAdded());
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void pickingASiteShowsItsItemsInTheGrid() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            HomeActivity home = home(files);
            Screen.clickRow(Screen.pressMenu(home), 0);
            AlertDialog sites = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(Arrays.asList("站点", "One", "Two"), Screen.texts(sites.getWindow().getDecorView()));
            shadowOf(sites.getListView()).performItemClick(1);
            assertFalse(sites.isShowing());
            grid(home, "Two 1-1");
            // The pick is kept with the config's row.
            assertEquals("two", ConfigBean.current().home);
        }
    }

    @Test
    public void aConfigAnsweringWithAMessageShowsItAndKeepsThePreviousConfig() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String good = files.put("/vod.json", "{\"sites\":[{\"key\":\"one\",\"name\":\"One\"}]}");
            String notice = files.put("/notice.json", "{\"msg\":\"线路维护中\"}");
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            for (String url : new String[]{good, notice}) {
                settings.binding.vodText.performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((TextView) dialog.findViewById(R.id.url)).setText(url);
                dialog.findViewById(R.id.positive).performClick();
                Screen.await(() -> good.equals(Config.userConfigUrl(0)) && !ConfigLoader.loading);
            }
            Screen.await(() -> "线路维护中".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("one", Config.config.sites.get(0).getKey());
            assertEquals(good, Config.config.config.getUrl());
        }
    }
}
