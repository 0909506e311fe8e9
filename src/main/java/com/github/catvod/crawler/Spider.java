/*
 * Defines the calls a site spider answers, most of them returning a string and proxyLocal an
 * Object array. The defaults return "" or null, and init and destroy do nothing, so a subclass
 * overrides only the calls it supports.
 */
package com.github.catvod.crawler;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the site spiders loaded from a jar or a script. A plain instance answers nothing.
 */
public class Spider {

    public String homeContent(boolean filter) throws Exception {
        return "";
    }

    public String categoryContent(String tid, String pg, boolean filter, HashMap<String, String> extend) throws Exception {
        return "";
    }

    public String searchContent(String key, boolean quick) throws Exception {
        return "";
    }

    // One page (1, 2, ...) of a search.
    public String searchContent(String key, boolean quick, String pg) throws Exception {
        // Returns "" without calling the two-argument form.
        return "";
    }

    public String detailContent(List<String> ids) throws Exception {
        return "";
    }

    public String playerContent(String flag, String id, List<String> vipFlags) throws Exception {
        return "";
    }

    public void init(Context context, String extend) throws Exception {
    }

    public Object[] proxyLocal(Map<String, String> params) throws Exception {
        // Returns null rather than an empty array.
        return null;
    }

    public String action(String action) throws Exception {
        return "";
    }

    public void destroy() {
    }
}
