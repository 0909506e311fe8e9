package app.broker;

import com.tornerix.android.tv.bean.Site;

/**
 * Site work for the repository's serial queue. Kind 0 loads the site's spider off the main
 * thread, so the first action on the site finds it ready.
 */
public final class SiteTask implements Runnable {

    public final int kind;
    public final Site site;

    public SiteTask(Site site, int kind) {
        this.kind = kind;
        this.site = site;
    }

    @Override
    public final void run() {
        this.site.spider();
    }
}
