/*
 * A site entry read from config JSON with Gson. It holds the key, name, api URL, ext, jar, EPG
 * template, flags, live groups and display style. spider() hands the key, api, ext and jar to
 * LoaderRegistry.loader to get a Spider. Sites are equal when their keys are, so the key alone
 * identifies a site in sets and maps.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import app.core.LoaderRegistry;

import com.github.catvod.crawler.Spider;
import com.google.gson.JsonElement;
import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;

public class Site {

    public String key;
    public String name;
    public String api;
    public String ext;
    public String jar;
    public String epg;
    public int type;
    /**
     * These boxed flags stay null when the JSON lacks them; no getter here reads them.
     */
    public Integer searchable;
    public Integer changeable;
    public DisplayStyle style;
    public List<LiveGroup> groups;
    public int maxWidth;

    public static Site objectFrom(JsonElement element) {
        return App.instance.gson.fromJson(element, Site.class);
    }

    public static Site forKey(String key) {
        Site site = new Site();
        site.key = key;
        return site;
    }

    public String getKey() {
        return TextUtils.isEmpty(this.key) ? "" : this.key;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public String getUrl() {
        return TextUtils.isEmpty(this.api) ? "" : this.api;
    }

    public String getExtra() {
        return TextUtils.isEmpty(this.ext) ? "" : this.ext;
    }

    /** The EPG URL of the site's channels: {name} takes the channel's EPG key, {date} the day. */
    public String getEpg() {
        return TextUtils.isEmpty(this.epg) ? "" : this.epg;
    }

    public int getType() {
        return this.type;
    }

    public Spider spider() {
        // A null or empty jar is passed as "", like the other three arguments.
        return LoaderRegistry.loader.loadSpider(getKey(), getUrl(), getExtra(), TextUtils.isEmpty(this.jar) ? "" : this.jar);
    }

    public boolean isEmpty() {
        // Empty only when both the key and the name are missing; a site with just a name is not
        // empty.
        return getKey().isEmpty() && getName().isEmpty();
    }

    public DisplayStyle styleOr(DisplayStyle fallback) {
        return this.style == null ? fallback : this.style;
    }

    public List<LiveGroup> getGroups() {
        // A null list becomes an empty list that is kept.
        return this.groups == null ? this.groups = new ArrayList<>() : this.groups;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Site)) return false;
        // Keys are read through getKey, so a null key and a "" key are equal.
        return getKey().equals(((Site) obj).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
