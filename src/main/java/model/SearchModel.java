package model;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Source;

import org.json.JSONObject;

import app.task.Config;

/**
 * Searches one source of the VOD config.
 */
public final class SearchModel {

    // Asks the spider of the site with the source's key; the spiders take no page, so every page
    // gives the same answer.
    public static Result search(Source source, String keyword, String page) throws Exception {
        Site found = null;
        for (Site site : Config.config.sites) if (site.getKey().equals(source.getKey())) found = site;
        if (found == null) return new Result();
        return Result.fromJson(new JSONObject(found.spider().searchContent(keyword, false)));
    }
}
