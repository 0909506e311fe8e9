package app.sheet;

import android.view.View;

/**
 * Drives a side sheet to targetState while its drag helper settles (Material's
 * StateSettlingTracker): settleTo posts the continue task on the sheet view once per frame.
 */
public final class SettlingTracker {

    public Object behavior;
    public View view;
    public Runnable continueTask;
    public int targetState;
    public boolean posted;

    public void settleTo(int targetState) {
        this.targetState = targetState;
        if (this.posted || this.view == null || this.continueTask == null) return;
        this.view.postOnAnimation(this.continueTask);
        this.posted = true;
    }
}
