/*
 * Binds either of two layouts through one class. The constructor used sets kind to 0 or 1, and
 * getRoot returns topLayout for kind 0 and rootView for any other kind. Fields are typed as View,
 * ViewGroup or TextView so both layouts fit, but the views stored in them differ by kind. In kind
 * 0, posterImage and bottomLayout hold TextViews, overlayGroup holds a CustomSeekView, and
 * dividerView and iconImage hold CustomUpDownViews. Callers must check kind before casting those
 * fields to a narrower type.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.tornerix.android.tv.ui.custom.CustomUpDownView;

public final class SeekBinding implements ViewBinding {

    /**
     * In kind 0, this holds the progressText argument, not the view that getRoot returns.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View bottomLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View iconImage;

    @NonNull
    public final View posterImage;

    @NonNull
    public final ViewGroup overlayGroup;

    @NonNull
    public final TextView centerText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout topLayout;

    // 0: the layout rooted at topLayout, 1: the layout rooted at the frame layout in rootView
    public final int kind;

    /**
     * Kind 0 constructor: topLayout is the root. The nine parameters from titleText to posterImage
     * are all TextViews, so reordering them at a call site compiles and silently swaps the fields.
     */
    public SeekBinding(@NonNull LinearLayout topLayout, @NonNull TextView titleText, @NonNull TextView timeText, @NonNull TextView durationText, @NonNull TextView labelText, @NonNull TextView leftText, @NonNull TextView centerText, @NonNull TextView rightText, @NonNull TextView progressText, @NonNull TextView posterImage, @NonNull CustomSeekView overlayGroup, @NonNull CustomUpDownView dividerView, @NonNull CustomUpDownView iconImage, @NonNull TextView bottomLayout) {
        this.rootView = progressText;
        this.titleText = titleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.labelText = labelText;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
        this.topLayout = topLayout;
        this.posterImage = posterImage;
        this.overlayGroup = overlayGroup;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.bottomLayout = bottomLayout;
        this.kind = 0;
    }

    /**
     * Kind 1 constructor: the FrameLayout becomes rootView and is what getRoot returns. leftText,
     * centerText and rightText are consecutive TextViews, bound only by position.
     */
    public SeekBinding(@NonNull FrameLayout rootView, @NonNull ImageView posterImage, @NonNull LinearLayout topLayout, @NonNull TextView titleText, @NonNull LinearLayout bottomLayout, @NonNull TextView timeText, @NonNull TextView durationText, @NonNull RelativeLayout overlayGroup, @NonNull LinearLayout dividerView, @NonNull TextView labelText, @NonNull ImageView iconImage, @NonNull TextView leftText, @NonNull TextView centerText, @NonNull TextView rightText) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.topLayout = topLayout;
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
        this.timeText = timeText;
        this.durationText = durationText;
        this.overlayGroup = overlayGroup;
        this.dividerView = dividerView;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
        this.kind = 1;
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Any kind other than 0 falls through to the default branch, so only the kind 0
        // constructor makes topLayout the root.
        switch (kind) {
            case 0: {
                return topLayout;
            }
            default: {
                return rootView;
            }
        }
    }

}
