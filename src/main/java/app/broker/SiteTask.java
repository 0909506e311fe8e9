package app.broker;

import com.tornerix.android.tv.bean.Site;

import java.util.concurrent.Callable;

/**
 * The ready check of a live site (RefreshTask kind 3). Kind 0 loads the site's spider off the main
 * thread, so the first action on the site finds it ready; true once loaded.
 */
public final class SiteTask implements Callable<Boolean> {

    public final int kind;
    public final Site site;

    public SiteTask(Site site, int kind) {
        this.kind = kind;
        this.site = site;
    }

    @Override
    public final Boolean call() {
        return this.site.spider() != null;
    }
}
