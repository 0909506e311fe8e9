/*
 * Stores the views of a detail layout rooted at a FrameLayout, among them a poster image and a
 * badge image, a VerticalGridView, six info texts, three chip texts, a title, a subtitle and a
 * footer text, and several LinearLayout and RelativeLayout containers. It performs no lookups and
 * no logic. Each field is final and set once, and getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

public final class ListDetailBinding implements ViewBinding {

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView posterImage;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout chipLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TextView chipText1;

    @NonNull
    public final TextView chipText2;

    @NonNull
    public final TextView chipText3;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView infoText1;

    @NonNull
    public final TextView infoText2;

    @NonNull
    public final TextView infoText3;

    @NonNull
    public final TextView infoText4;

    @NonNull
    public final TextView infoText5;

    @NonNull
    public final TextView infoText6;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * The only list-style child in this binding. As a Leanback VerticalGridView, it scrolls its
     * items vertically as focus moves.
     */
    @NonNull
    public final VerticalGridView verticalGrid;

    public final FrameLayout rootView;

    /**
     * Binding is by position. The six infoText parameters form two runs of three around
     * badgeImage, and chipText1 to chipText3 are consecutive TextViews. Reordering arguments
     * within such a run compiles and silently swaps the fields.
     */
    public ListDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView posterImage, @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull LinearLayout actionLayout, @NonNull VerticalGridView verticalGrid, @NonNull LinearLayout infoLayout, @NonNull TextView infoText1, @NonNull TextView infoText2, @NonNull TextView infoText3, @NonNull ImageView badgeImage, @NonNull TextView infoText4, @NonNull TextView infoText5, @NonNull TextView infoText6, @NonNull LinearLayout chipLayout, @NonNull TextView chipText1, @NonNull TextView chipText2, @NonNull TextView chipText3, @NonNull RelativeLayout overlayLayout, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionLayout = actionLayout;
        this.verticalGrid = verticalGrid;
        this.infoLayout = infoLayout;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.badgeImage = badgeImage;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.chipLayout = chipLayout;
        this.chipText1 = chipText1;
        this.chipText2 = chipText2;
        this.chipText3 = chipText3;
        this.overlayLayout = overlayLayout;
        this.footerText = footerText;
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
