// Stand-in for the draw listener of Glide's FirstFrameWaiter (com.bumptech.glide.manager.d_2; FirstFrameWaiter is package-private in the same package, and the listener has no name of its own): the view it watches and its waiter.
package com.bumptech.glide.manager;

import android.view.View;

import java.util.HashSet;

public class d_2 {

    public static final class FirstFrameWaiter {
        public boolean isFirstFrameSet;
        public final HashSet<Object> pendingActivities = new HashSet<>();
    }

    public final View view;
    public final FirstFrameWaiter waiter;

    public d_2(View view, FirstFrameWaiter waiter) {
        this.view = view;
        this.waiter = waiter;
    }
}
