/*
 * A named group of live channels (StreamSource) with keep and hide flags, searched by channel id
 * or by name.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;

public class LiveGroup {

    public String name;
    public List<StreamSource> channel;
    public boolean keep;
    public boolean hide;

    public static LiveGroup create(int resId) {
        LiveGroup group = new LiveGroup();
        // The name comes from a string resource through App.instance, and keep is set, which marks
        // the result as the keep group.
        group.name = App.instance.getString(resId);
        group.keep = true;
        return group;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public List<StreamSource> getChannels() {
        // A null channel list is replaced with an empty list that is kept, so callers can add
        // channels to it.
        return this.channel == null ? this.channel = new ArrayList<>() : this.channel;
    }

    public boolean isHidden() {
        return this.hide;
    }

    // The keep group (the kept channels), which the site load puts first.
    public boolean isKeep() {
        return this.keep;
    }

    // A group the live list sets aside: a hidden one.
    public boolean isFavorite() {
        return this.hide;
    }

    public int indexOfId(String id) {
        for (int i = 0; i < getChannels().size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null id finds the first channel
            // without an entryId; the method returns -1 when nothing matches.
            if (TextUtils.equals(getChannels().get(i).entryId, id)) return i;
        }
        return -1;
    }

    public int indexOfTitle(String title) {
        for (int i = 0; i < getChannels().size(); i++) {
            // Exact, case-sensitive match on the channel's name, with null read as "", so a null
            // title never matches.
            if (getChannels().get(i).getName().equals(title)) return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        return getName();
    }
}
