/*
 * Stores the views of an item layout rooted at a FrameLayout: five image views, two Material
 * LinearProgressIndicator bars, six text views, and LinearLayout and RelativeLayout containers. It
 * is built from views that were already found, does no work of its own, and returns the
 * FrameLayout from getRoot. PlayerBinding keeps one as its infoPanel field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressItemBinding implements ViewBinding {

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final LinearLayout badgeLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout rowLayout;

    /**
     * Two separate progress indicators. Both share one type, so which bar a caller updates depends
     * only on the constructor position each was bound from.
     */
    @NonNull
    public final LinearProgressIndicator progressBar1;

    @NonNull
    public final LinearProgressIndicator progressBar2;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    public final FrameLayout rootView;

    /**
     * Twenty view arguments, bound by position. Runs of same-typed parameters, such as
     * bottomLayout and rowLayout, titleText and subtitleText, or labelText, valueText and
     * countText, compile in any order. Call sites must therefore match this list exactly.
     */
    public ProgressItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView posterImage, @NonNull LinearLayout infoLayout, @NonNull ImageView statusImage, @NonNull LinearProgressIndicator progressBar1, @NonNull LinearLayout bottomLayout, @NonNull LinearLayout rowLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RelativeLayout overlayLayout, @NonNull ImageView thumbImage, @NonNull LinearLayout footerLayout, @NonNull TextView timeText, @NonNull ImageView iconImage, @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView countText, @NonNull LinearLayout badgeLayout, @NonNull ImageView badgeImage, @NonNull LinearProgressIndicator progressBar2) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.infoLayout = infoLayout;
        this.statusImage = statusImage;
        this.progressBar1 = progressBar1;
        this.bottomLayout = bottomLayout;
        this.rowLayout = rowLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.overlayLayout = overlayLayout;
        this.thumbImage = thumbImage;
        this.footerLayout = footerLayout;
        this.timeText = timeText;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.valueText = valueText;
        this.countText = countText;
        this.badgeLayout = badgeLayout;
        this.badgeImage = badgeImage;
        this.progressBar2 = progressBar2;
    }

    /**
     * Returns the FrameLayout passed as rootView.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
