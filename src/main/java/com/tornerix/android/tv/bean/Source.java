/*
 * Holds one key and name pair, and one shared instance reached through current().
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

public class Source {

    /**
     * Assigned only here, so current() returns this same object every time; its public fields can
     * still be changed.
     */
    private static Source current = new Source();

    public String key;
    public String name;

    public static Source current() {
        return current;
    }

    public String getKey() {
        return TextUtils.isEmpty(this.key) ? "" : this.key;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }
}
