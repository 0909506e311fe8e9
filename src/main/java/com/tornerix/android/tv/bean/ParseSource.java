/*
 * A parser entry with a name, a type, a URL and options that hold flags and headers. Missing
 * fields read back as "" or 0. ext is created on first use, so getOptions, getHeaders and
 * getMixValue never see a null Options. Two entries are equal when their names are equal.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseSource {

    public String name;
    /**
     * Boxed, so an absent type stays null; getType reads null as 0.
     */
    public Integer type;
    public String url;
    public Options ext;
    public String extra;
    public JsonElement header;

    public ParseSource() {
    }

    public ParseSource(int type) {
        this.type = type;
    }

    public static ParseSource create(int type, String url) {
        ParseSource parse = new ParseSource(type);
        parse.url = url;
        return parse;
    }

    public static ParseSource byName(String name) {
        ParseSource parse = new ParseSource();
        parse.name = name;
        return parse;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public int getType() {
        return this.type == null ? 0 : this.type;
    }

    public String getUrl() {
        return TextUtils.isEmpty(this.url) ? "" : this.url;
    }

    public String getExtra() {
        return TextUtils.isEmpty(this.extra) ? "" : this.extra;
    }

    public Options getOptions() {
        return this.ext == null ? this.ext = new Options() : this.ext;
    }

    public boolean isEmpty() {
        // Empty only when the type is 0 and the URL is empty; a name alone does not count.
        return getType() == 0 && getUrl().isEmpty();
    }

    public void setHeader(JsonElement header) {
        this.header = header;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A header set on the source takes precedence over one in the options; reading the options
        // creates ext if it was null.
        JsonElement element = this.header != null ? this.header : getOptions().header;
        if (element == null || !element.isJsonObject()) return headers;
        JsonObject object = element.getAsJsonObject();
        // Each value is read with getAsString, so a nested object value makes Gson throw.
        for (String key : object.keySet()) headers.put(key, object.get(key).getAsString());
        return headers;
    }

    public Object getJsonValue() {
        return getUrl();
    }

    public Object getMixValue() {
        Map<String, Object> value = new HashMap<>();
        value.put("type", getType());
        value.put("url", getUrl());
        // ext carries only the flag list, created empty if it is missing; the option headers are
        // left out.
        value.put("ext", getOptions().getValue());
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ParseSource)) return false;
        // Equality uses only the name, with null read as "", so two unnamed entries are equal and
        // hashCode agrees with that.
        return getName().equals(((ParseSource) obj).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    public static class Options {

        public List<String> flag;
        public JsonElement header;

        public List<String> getValue() {
            // A null flag list becomes an empty list that is kept.
            return this.flag == null ? this.flag = new ArrayList<>() : this.flag;
        }
    }
}
