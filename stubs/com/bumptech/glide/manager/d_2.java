// Stand-in for Glide's first-frame waiter (R8 name com.bumptech.glide.manager.d_2): the view i it watches and the state k (k first frame drawn, i pending callbacks).
package com.bumptech.glide.manager;

import android.view.View;

import java.util.HashSet;

public class d_2 {

    public static final class State {
        public boolean k;
        public final HashSet<Object> i = new HashSet<>();
    }

    public final View i;
    public final State k;

    public d_2(View view, State state) {
        this.i = view;
        this.k = state;
    }
}
