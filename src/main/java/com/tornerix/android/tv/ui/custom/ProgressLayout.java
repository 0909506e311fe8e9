package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame over content that shows a centred progress indicator until the content is ready.
 */
public class ProgressLayout extends FrameLayout {

    public final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressBar = new ProgressBar(context);
        addView(this.progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    // Shows the content: the indicator goes, every other child is shown.
    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == this.progressBar ? View.GONE : View.VISIBLE);
        }
    }

    // Hides the indicator only.
    public void hide() {
        this.progressBar.setVisibility(View.GONE);
    }
}
