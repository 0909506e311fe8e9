/*
 * Gathers the views of a playback screen: a media3 PlayerView, a DanmakuView, several horizontal
 * and vertical grids, many text views, and three nested bindings for sub-panels. The nested
 * ControlBinding, SeekBinding and ProgressItemBinding are built first and passed in, so their
 * views are reached as controlPanel, seekPanel and infoPanel members rather than being flattened
 * into this class. The root is a ProgressLayout, and getRoot returns it. progressLayout is a
 * second field of that same type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomHorizontalGridView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class PlayerBinding implements ViewBinding {

    public final ProgressLayout rootView;

    /**
     * Sub-bindings for the panels. Each one's getRoot gives that panel's root view; for seekPanel,
     * which view that is depends on its kind.
     */
    public final ControlBinding controlPanel;
    public final DanmakuView danmakuView;
    public final FrameLayout frameLayout;
    public final HorizontalGridView horizontalGrid;
    public final NestedScrollView scrollView;
    public final SeekBinding seekPanel;
    public final ProgressItemBinding infoPanel;
    public final ProgressLayout progressLayout;
    /**
     * Five CustomHorizontalGridView fields, besides the plain Leanback horizontalGrid. Nothing but
     * the constructor position each one was given tells them apart.
     */
    public final CustomHorizontalGridView castGrid;
    public final CustomHorizontalGridView episodeGrid;
    public final CustomHorizontalGridView parseGrid;
    public final CustomHorizontalGridView rowGrid;
    public final CustomHorizontalGridView sourceGrid;
    public final PlayerView playerView;
    public final TextView actionText;
    public final TextView durationText;
    public final TextView emptyText;
    public final TextView footerText;
    public final TextView hintText;
    public final TextView menuText;
    public final TextView qualityText;
    public final TextView speedText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView tipText;
    public final TextView titleText;
    public final VerticalGridView verticalGrid;
    public final View dividerView;

    /**
     * Arguments bind by position, and many share a type: twelve TextView and five
     * CustomHorizontalGridView parameters. Moving an argument among others of the same type
     * compiles and silently swaps which view a field refers to, so every call site must follow
     * this exact order.
     */
    public PlayerBinding(@NonNull ProgressLayout rootView,
            @NonNull TextView actionText,
            @NonNull TextView durationText,
            @NonNull CustomHorizontalGridView castGrid,
            @NonNull TextView emptyText,
            @NonNull TextView footerText,
            @NonNull ControlBinding controlPanel,
            @NonNull DanmakuView danmakuView,
            @NonNull TextView hintText,
            @NonNull TextView menuText,
            @NonNull SeekBinding seekPanel,
            @NonNull CustomHorizontalGridView episodeGrid,
            @NonNull VerticalGridView verticalGrid,
            @NonNull PlayerView playerView,
            @NonNull CustomHorizontalGridView parseGrid,
            @NonNull View dividerView,
            @NonNull TextView qualityText,
            @NonNull TextView speedText,
            @NonNull CustomHorizontalGridView rowGrid,
            @NonNull ProgressLayout progressLayout,
            @NonNull CustomHorizontalGridView sourceGrid,
            @NonNull HorizontalGridView horizontalGrid,
            @NonNull TextView subtitleText,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView timeText,
            @NonNull TextView tipText,
            @NonNull FrameLayout frameLayout,
            @NonNull ProgressItemBinding infoPanel,
            @NonNull TextView titleText) {
        // Assignments run in alphabetical order of field name rather than parameter order. This is
        // harmless, because each line only stores one reference.
        this.rootView = rootView;
        this.actionText = actionText;
        this.castGrid = castGrid;
        this.controlPanel = controlPanel;
        this.danmakuView = danmakuView;
        this.dividerView = dividerView;
        this.durationText = durationText;
        this.emptyText = emptyText;
        this.episodeGrid = episodeGrid;
        this.footerText = footerText;
        this.frameLayout = frameLayout;
        this.hintText = hintText;
        this.horizontalGrid = horizontalGrid;
        this.infoPanel = infoPanel;
        this.menuText = menuText;
        this.parseGrid = parseGrid;
        this.playerView = playerView;
        this.progressLayout = progressLayout;
        this.qualityText = qualityText;
        this.rowGrid = rowGrid;
        this.scrollView = scrollView;
        this.seekPanel = seekPanel;
        this.sourceGrid = sourceGrid;
        this.speedText = speedText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.tipText = tipText;
        this.titleText = titleText;
        this.verticalGrid = verticalGrid;
    }

    /**
     * Returns the ProgressLayout passed as rootView.
     */
    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
