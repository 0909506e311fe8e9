package com.tornerix.android.tv.bean;

/**
 * The episode of a Vod to play (LoadTask kinds 1 and 2): its name, the id its spider plays it by
 * (or the address itself) and its number. The package dialog lists episodes by name and numbers them.
 */
public class VodItem {

    public String name;
    public String url;
    public int index;

    public String getName() {
        return this.name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
