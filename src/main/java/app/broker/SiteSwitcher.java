package app.broker;

import app.core.LoaderRegistry;

import com.tornerix.android.tv.bean.SiteSpider;

/**
 * Switches the live screen to a spider site: the site's spider is loaded under the given key with
 * the given extend; true once it is loaded.
 */
public final class SiteSwitcher {

    public static Boolean execute(SiteSpider spider, String key, String extend) {
        return LoaderRegistry.loader.loadSpider(key, spider.getApi(), extend, spider.jar == null ? "" : spider.jar) != null;
    }
}
