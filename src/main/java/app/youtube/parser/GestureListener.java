package app.youtube.parser;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a Container: a press is taken so the detector sees the rest of the gesture.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MediaParser helper;

    public GestureListener(MediaParser helper) {
        this.helper = helper;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }
}
