/*
 * A playback or resolve answer, read from JSON with the app's Gson instance or built as an error
 * that holds a message. Getters read missing strings as "", missing lists as new empty lists that
 * are kept, and missing flags as 0 or a fallback the caller gives. format, drm and header are
 * returned as they are and may be null.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornerix.android.tv.App;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result {

    public String key;
    public String url;
    public String playUrl;
    public String format;
    public String msg;
    public String extra;
    public String flag;
    public String title;
    public Object parseValue;
    public Drm drm;
    public List<Sub> subs;
    public Integer parse;
    public Integer jx;
    public JsonElement header;
    public List<VideoItem> list;

    public static Result fromJson(JSONObject object) {
        // Goes through the JSON string, so Gson maps the object's keys onto this class's field
        // names.
        return App.instance.gson.fromJson(object.toString(), Result.class);
    }

    public static Result error(String msg) {
        Result result = new Result();
        result.msg = msg;
        return result;
    }

    public String getKey() {
        return TextUtils.isEmpty(this.key) ? "" : this.key;
    }

    public String getUrl() {
        return TextUtils.isEmpty(this.url) ? "" : this.url;
    }

    public String getPlayUrl() {
        // Uses url when playUrl is empty, and gives "" when both are empty.
        return TextUtils.isEmpty(this.playUrl) ? getUrl() : this.playUrl;
    }

    public String getFormat() {
        return this.format;
    }

    public String getFlag() {
        return TextUtils.isEmpty(this.flag) ? "" : this.flag;
    }

    public String getTitle() {
        return TextUtils.isEmpty(this.title) ? "" : this.title;
    }

    public int getParseType() {
        // Reads the parse flag, with 0 when it is missing.
        return getParseFlag(0);
    }

    public void setParseValue(Object parseValue) {
        this.parseValue = parseValue;
    }

    public Drm getDrm() {
        return this.drm;
    }

    public List<Sub> getSubs() {
        return this.subs == null ? this.subs = new ArrayList<>() : this.subs;
    }

    public String getMsg() {
        return TextUtils.isEmpty(this.msg) ? "" : this.msg;
    }

    public boolean hasMsg() {
        // True only when msg is non-null and non-empty.
        return !getMsg().isEmpty();
    }

    public String getExtra() {
        return TextUtils.isEmpty(this.extra) ? "" : this.extra;
    }

    public Integer getParseFlag(Integer fallback) {
        return this.parse == null ? fallback : this.parse;
    }

    public Integer getResolveFlag() {
        // jx defaults to 0 when it is absent.
        return this.jx == null ? Integer.valueOf(0) : this.jx;
    }

    public JsonElement getHeader() {
        return this.header;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Only a JSON object header yields entries; a null or non-object header gives an empty
        // map.
        if (this.header == null || !this.header.isJsonObject()) return headers;
        JsonObject object = this.header.getAsJsonObject();
        // getAsString makes Gson throw for a nested object value.
        for (String name : object.keySet()) headers.put(name, object.get(name).getAsString());
        return headers;
    }

    public List<VideoItem> getList() {
        return this.list == null ? this.list = new ArrayList<>() : this.list;
    }
}
