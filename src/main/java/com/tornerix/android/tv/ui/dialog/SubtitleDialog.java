/*
 * Shows a five-item menu that adjusts subtitle size and height. Each tap updates two fractions
 * held in this object and pushes them to subtitleView.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.ui.SubtitleView;

/**
 * Subtitle size and position: each pick grows or shrinks the text, or moves it up or down, on the
 * given SubtitleView.
 */
public final class SubtitleDialog {

    public SubtitleView subtitleView;
    public boolean fullscreen;
    public float textSize = SubtitleView.DEFAULT_TEXT_SIZE_FRACTION;
    public float bottomPadding = SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION;

    public void show(Activity activity) {
        String[] items = {"\u5b57\u5e55\u653e\u5927", "\u5b57\u5e55\u7f29\u5c0f", "\u5b57\u5e55\u4e0a\u79fb", "\u5b57\u5e55\u4e0b\u79fb", "\u6062\u590d\u9ed8\u8ba4"};
        // No item listener is given here; the list's click listener is set after show, because the
        // AlertDialog's list view is built only when it is shown.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u5b57\u5e55").setItems(items, null).create();
        if (this.fullscreen && dialog.getWindow() != null) dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
        // The list stays open so several steps can be taken in a row.
        dialog.getListView().setOnItemClickListener((parent, view, which, id) -> apply(which));
    }

    public void apply(int which) {
        switch (which) {
            // Steps of 0.005, clamped to the range 0.02 to 0.12. At 0.118, a grow gives 0.123,
            // which is stored as 0.12.
            case 0 -> this.textSize = Math.min(0.12f, this.textSize + 0.005f);
            case 1 -> this.textSize = Math.max(0.02f, this.textSize - 0.005f);
            case 2 -> this.bottomPadding = Math.min(0.5f, this.bottomPadding + 0.02f);
            // Padding moves 0.02 per tap within 0 to 0.5. At 0.01, a move down gives -0.01, which
            // is clamped to 0.
            case 3 -> this.bottomPadding = Math.max(0f, this.bottomPadding - 0.02f);
            default -> {
                this.textSize = SubtitleView.DEFAULT_TEXT_SIZE_FRACTION;
                this.bottomPadding = SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION;
            }
        }
        // With no view set, the fractions still change and reach a view on a later tap once one is
        // set.
        if (this.subtitleView == null) return;
        this.subtitleView.setFractionalTextSize(this.textSize);
        this.subtitleView.setBottomPaddingFraction(this.bottomPadding);
    }
}
