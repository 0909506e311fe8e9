/*
 * Wraps one int state value that is set at construction and never changed.
 */
package com.tornerix.android.tv.bean;

public class LoadState {

    public final int state;

    public LoadState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }
}
