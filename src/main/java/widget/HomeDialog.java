package widget;

import android.app.Activity;

import alert.AlertBuilder;

import app.task.Config;

import com.tornerix.android.tv.bean.Site;

import java.util.List;

/**
 * The dialog the home menu's first entry (站点) opens on the home screen (StateHolder kind 23,
 * created with kind 3): the sites of the loaded VOD config. The pick becomes the site the VOD
 * grid shows, which opens with it.
 */
public class HomeDialog {

    public final Activity activity;
    public final int kind;

    public HomeDialog(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void show() {
        List<Site> sites = Config.config.sites;
        String[] names = new String[sites.size()];
        for (int i = 0; i < names.length; i++) names[i] = sites.get(i).getName();
        AlertBuilder builder = new AlertBuilder(this.activity).title("站点");
        builder.params.items = names;
        builder.params.itemListener = (dialog, which) -> {
            Config.config.setHome(sites.get(which));
            new HomePanel(this.activity).show();
        };
        builder.show();
    }
}
