package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A VOD title whose episode a VideoActivity plays (LoadTask kinds 1 and 2): a spider's detail item
 * (CatVod JSON), its sources "$$$"-separated and each source's episodes "name$url" entries joined by '#'.
 */
public class Vod extends VideoItem {

    @SerializedName("vod_play_from")
    public String playFrom;
    @SerializedName("vod_play_url")
    public String playUrl;

    // The first item of a spider's detail answer; an empty answer gives an empty Vod.
    public static Vod objectFrom(String json) {
        JsonElement list = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject().get("list");
        return list == null || !list.isJsonArray() || ((JsonArray) list).isEmpty() ? new Vod() : App.instance.gson.fromJson(((JsonArray) list).get(0), Vod.class);
    }

    public List<String> getFlags() {
        return Arrays.asList(TextUtils.isEmpty(this.playFrom) ? new String[]{""} : this.playFrom.split("\\$\\$\\$"));
    }

    // The episodes of the source at this index.
    public List<VodItem> getEpisodes(int flag) {
        List<VodItem> items = new ArrayList<>();
        String[] sources = TextUtils.isEmpty(this.playUrl) ? new String[0] : this.playUrl.split("\\$\\$\\$");
        for (String entry : flag < sources.length ? sources[flag].split("#") : new String[0]) {
            String[] parts = entry.split("\\$", 2);
            VodItem item = new VodItem();
            item.name = parts[0];
            item.url = parts[parts.length - 1];
            item.index = items.size();
            items.add(item);
        }
        return items;
    }
}
