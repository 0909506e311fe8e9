/*
 * A live channel: its names, EPG key, logo, user agent and a list of line URLs with the index of
 * the line being played. The played URL comes from that index, and once a resolved result is set,
 * getPlayUrl returns the result instead. The EPG key falls back from epg to tvgName to name.
 * Several getters create empty lists or a ProgramInfo on first use and keep them.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import app.player.ChannelController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamSource {

    /** The resolver chain that turns channel URLs into playable ones. */
    public static final ChannelController resolvers = new ChannelController(23);

    public String entryId;
    public String name;
    public String tvgName;
    public String number;
    public String logo;
    public String epg;
    public String ua;
    public String format;
    public String extra;
    public boolean notice;
    public List<String> lang;
    public List<String> urls;
    public ProgramInfo programInfo;
    /**
     * Holds a MIME type for each URL and is filled by setMimeType; final, so the map itself is
     * never replaced.
     */
    public final Map<String, String> mimeTypes = new HashMap<>();
    public boolean resolved;
    /**
     * notifyChanged raises this value, so a new value shows that the channel was updated.
     */
    public long version;
    public int index;
    public int type;
    public boolean selected;
    public String result;

    /** A source that only carries a message for the user (shown as a notice). */
    public static StreamSource error(String msg) {
        StreamSource source = new StreamSource();
        source.name = msg;
        source.notice = true;
        return source;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public String getTitle() {
        // Example: with tvgName empty and name "News", the title is "News".
        return TextUtils.isEmpty(this.tvgName) ? getName() : this.tvgName;
    }

    public String getEpgKey() {
        // Falls back through tvgName to name, so with neither epg nor tvgName set, the channel's
        // name is the key.
        return TextUtils.isEmpty(this.epg) ? getTitle() : this.epg;
    }

    public String getReferer() {
        return getUrl();
    }

    public String getSiteKey() {
        // Returns the EPG key.
        return getEpgKey();
    }

    public ProgramInfo getProgramInfo() {
        // Creates a blank ProgramInfo on the first call and keeps it.
        return this.programInfo == null ? this.programInfo = new ProgramInfo() : this.programInfo;
    }

    public List<String> getTextLanguages() {
        return this.lang == null ? this.lang = new ArrayList<>() : this.lang;
    }

    public boolean isNotice() {
        return this.notice;
    }

    public Result getVodId() {
        // Wraps the current line's URL in a Result and leaves the other Result fields unset.
        Result result = new Result();
        result.url = getUrl();
        return result;
    }

    public int getType() {
        return this.type;
    }

    public List<String> getUrls() {
        return this.urls == null ? this.urls = new ArrayList<>() : this.urls;
    }

    public void setUrls(List<String> urls, int index) {
        // The list is copied, so later changes to the caller's list do not reach this channel;
        // index is not checked against its size.
        this.urls = new ArrayList<>(urls);
        this.index = index;
    }

    public int getSelectedIndex() {
        return this.index;
    }

    public String getUrl() {
        // Example: with two URLs, index 1 gives the second URL and index 2 gives "".
        return this.index < getUrls().size() ? getUrls().get(this.index) : "";
    }

    public ChannelController getParser() {
        return resolvers;
    }

    /** The playable URL resolved for the line being played. */
    public void setResult(String result) {
        this.result = result;
    }

    public String getPlayUrl() {
        // A set result takes the place of the current URL; an empty result falls back to the URL.
        return TextUtils.isEmpty(this.result) ? getUrl() : this.result;
    }

    public Map<String, String> getPlayHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Only a set ua adds a header; otherwise the map is empty.
        if (!TextUtils.isEmpty(this.ua)) headers.put("User-Agent", this.ua);
        return headers;
    }

    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.extra)) params.put("extra", this.extra);
        return params;
    }

    public void setMimeType(String url, String mimeType) {
        this.mimeTypes.put(url, mimeType);
    }

    public void markResolved() {
        this.resolved = true;
    }

    public void notifyChanged() {
        this.version++;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSelected(StreamSource item) {
        // Needs a non-null item whose entryId (compared null-safely) and name both match;
        // otherwise the flag is cleared.
        this.selected = item != null && TextUtils.equals(item.entryId, this.entryId) && item.getName().equals(getName());
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public String toString() {
        return getName();
    }
}
