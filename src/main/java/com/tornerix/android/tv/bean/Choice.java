/*
 * A named option with a flag marking whether it is the current one.
 */
package com.tornerix.android.tv.bean;

public class Choice {

    public final String name;
    public final boolean current;

    public Choice(String name, boolean current) {
        this.name = name;
        this.current = current;
    }

    public String getName() {
        return this.name;
    }

    public boolean isCurrent() {
        return this.current;
    }
}
