package com.tornerix.android.tv.bean;

/**
 * The episode of a Vod to play (LoadTask kinds 1 and 2); its members come with the VOD screen.
 * The package dialog lists episodes by name and numbers them.
 */
public class VodItem {

    public String name;
    public int index;

    public String getName() {
        return this.name;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
