/*
 * A media track described by its id, type, group, index within the group, owning player, key and
 * name, plus selected and adaptive flags.
 */
package com.tornerix.android.tv.bean;

public class Track {

    public int id;
    public int type;
    public int group;
    public int track;
    public int player;
    public String key;
    public String name;
    public boolean selected;
    public boolean adaptive;

    public boolean matches(int player) {
        // True only when this track belongs to the given player.
        return this.player == player;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getType() {
        return this.type;
    }

    public int getGroup() {
        return this.group;
    }

    public int getTrack() {
        return this.track;
    }
}
