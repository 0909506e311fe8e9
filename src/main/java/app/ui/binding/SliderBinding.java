package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

/**
 * Binds a Slider wrapped in a FrameLayout root. getRoot returns the frame, so values and listeners
 * must go through the slider field.
 */
public final class SliderBinding implements ViewBinding {

    // Index of the layout this binding was created for; the root is the same for all of them.
    public final int kind;

    @NonNull
    public final Slider slider;

    public final FrameLayout rootView;

    public SliderBinding(@NonNull FrameLayout rootView, @NonNull Slider slider, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.slider = slider;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
