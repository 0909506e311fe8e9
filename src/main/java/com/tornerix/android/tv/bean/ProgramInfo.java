package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ProgramInfo {

    public String key;
    public String date;
    public String title;
    public List<ProgramItem> list;
    public int maxWidth;

    /** The guide of the channel with that EPG key for a date, before anything is read into it. */
    public static ProgramInfo create(String key, String date) {
        ProgramInfo info = new ProgramInfo();
        info.key = key;
        info.date = date;
        return info;
    }

    /**
     * Reads an EPG answer {"date", "epg_data": [{"title", "start", "end"}]}; start and end are
     * times of that date, read with format (its time zone is the site's).
     */
    public static ProgramInfo parse(String content, String key, SimpleDateFormat format) throws Exception {
        JSONObject object = new JSONObject(content);
        ProgramInfo info = create(key, object.optString("date"));
        JSONArray items = object.optJSONArray("epg_data");
        for (int i = 0; items != null && i < items.length(); i++) {
            ProgramItem item = new ProgramItem();
            item.title = items.getJSONObject(i).optString("title");
            item.start = items.getJSONObject(i).optString("start");
            item.end = items.getJSONObject(i).optString("end");
            item.startTime = format.parse(info.date + " " + item.start).getTime();
            item.endTime = format.parse(info.date + " " + item.end).getTime();
            info.getItems().add(item);
        }
        return info;
    }

    public boolean matches(String date) {
        return TextUtils.equals(this.date, date);
    }

    /** The guide with its title set to the programme running now. */
    public ProgramInfo getCurrent() {
        long now = System.currentTimeMillis();
        for (ProgramItem item : getItems()) if (item.startTime <= now && now < item.endTime) this.title = item.getTitle();
        return this;
    }

    public String getSiteKey() {
        return TextUtils.isEmpty(this.key) ? "" : this.key;
    }

    public String getTitle() {
        return TextUtils.isEmpty(this.title) ? "" : this.title;
    }

    public List<ProgramItem> getItems() {
        return this.list == null ? this.list = new ArrayList<>() : this.list;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
