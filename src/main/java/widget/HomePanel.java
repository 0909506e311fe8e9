package widget;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.media.codec.ProxyDispatcher;
import app.task.Config;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.DisplayStyle;
import com.tornerix.android.tv.bean.ListResult;
import com.tornerix.android.tv.bean.Site;

import fragment.GridFragment;

import java.util.HashMap;

/**
 * The panel the home menu's second entry (点播) opens on the home screen (StateHolder kind 23,
 * mode 0, the VOD grid): the items of the current site from its spider, over the home screen.
 */
public class HomePanel {

    public final Activity activity;
    public int mode;

    public HomePanel(Activity activity) {
        this.activity = activity;
    }

    // The spider names the site's categories in the background; the grid shows the first.
    public void show() {
        Site site = Config.config.getHome();
        App.execute(() -> {
            String typeId = "";
            try {
                typeId = JsonParser.parseString(site.spider().homeContent(false)).getAsJsonObject().getAsJsonArray("class").get(0).getAsJsonObject().get("type_id").getAsString();
            } catch (Exception ignored) {
                // A site without categories is asked for its items under an empty one.
            }
            String first = typeId;
            App.post(() -> attach(site, first));
        });
    }

    public void attach(Site site, String typeId) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putString("key", site.getKey());
        args.putString("typeId", typeId);
        args.putParcelable("style", new DisplayStyle(null, 0));
        fragment.setArguments(args);
        // Each page is asked of the spider in the background; a failed or empty answer ends the paging.
        fragment.loader = (type, page) -> App.execute(() -> {
            ListResult result = null;
            try {
                result = App.instance.gson.fromJson(site.spider().categoryContent(type, page, true, new HashMap<>()), ListResult.class);
            } catch (Exception ignored) {
            }
            ListResult answer = result == null ? new ListResult() : result;
            App.post(() -> new ProxyDispatcher(fragment, 0).onChanged(answer));
        });
        ((FragmentActivity) this.activity).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }
}
