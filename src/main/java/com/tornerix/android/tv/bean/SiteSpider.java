/*
 * A minimal site description used to get a Spider through LoaderRegistry.loader.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import app.core.LoaderRegistry;

import com.github.catvod.crawler.Spider;

public class SiteSpider {

    public String key;
    public String api;
    public String ext;
    public String jar;
    public Integer type;

    public String getKey() {
        return TextUtils.isEmpty(this.key) ? "" : this.key;
    }

    public String getApi() {
        return TextUtils.isEmpty(this.api) ? "" : this.api;
    }

    public String getExt() {
        return TextUtils.isEmpty(this.ext) ? "" : this.ext;
    }

    public Integer getType() {
        // The type is 0 when it is absent.
        return this.type == null ? Integer.valueOf(0) : this.type;
    }

    public Spider spider() {
        // Missing fields, jar included, are passed as empty strings.
        return LoaderRegistry.loader.loadSpider(getKey(), getApi(), getExt(), TextUtils.isEmpty(this.jar) ? "" : this.jar);
    }

    public boolean isEmpty() {
        // Empty when the key is missing, whatever the other fields hold.
        return getKey().isEmpty();
    }
}
