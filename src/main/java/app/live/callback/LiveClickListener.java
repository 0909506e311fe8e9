/*
 * One click listener type serves many live-screen controls, with `kind` selecting the action. Some
 * actions open dialogs or show and hide the controls. One cycles the live scale mode and another
 * hands the view to the activity's menu handler. Others post tasks for speed and a dialog. Three
 * flip boolean prefs and mirror the stored value as the activated state of seek-bar buttons. Kind
 * 8 prepares a play-mode selection. Any kind above 8 posts a DialogTask.
 */
package app.live.callback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import app.core.StateHolder;
import app.dialog.DialogTask;
import app.net.QrCodeEncoder;
import app.settings.AppSettings;
import app.ui.binding.ListDetailBinding;
import app.ui.binding.SeekBinding;

import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.dialog.SelectDialog;

public final class LiveClickListener implements View.OnClickListener {

    public final int kind;
    public final LiveActivity activity;

    public LiveClickListener(LiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LiveActivity liveActivity = this.activity;
        switch (this.kind) {
            case 0: {
                (new StateHolder(liveActivity, 22)).show();
                liveActivity.hideControls();
                return;
            }
            case 1: {
                liveActivity.showControls(false);
                return;
            }
            case 2: {
                // The live scale falls back to the general "scale" pref, which itself defaults to
                // 0.
                int defaultScale = com.github.catvod.utils.Prefs.getInt(0, "scale");
                int value = com.github.catvod.utils.Prefs.getInt(defaultScale, "scale_live");
                int lastIndex = (QrCodeEncoder.getStringArray(2130903067)).length - 1;
                boolean notLast = value != lastIndex;
                // The index wraps through the scale names. With 5 names, index 4 becomes 0 and
                // index 2 becomes 3.
                value = notLast ? value + 1 : 0;
                com.github.catvod.utils.Prefs.put(value, "scale_live");
                PlayerView playerView = (PlayerView) liveActivity.binding.playerView;
                // The same stored index is used directly as the player's resize mode and as the
                // index of the label shown.
                playerView.setResizeMode(value);
                String scaleText = (QrCodeEncoder.getStringArray(2130903067))[value];
                TextView scaleButton = (TextView) ((SeekBinding) liveActivity.binding.seekBinding).posterImage;
                scaleButton.setText(scaleText);
                return;
            }
            case 3: {
                LiveActivity.handleMenuClick(liveActivity, view);
                return;
            }
            case 4: {
                // LiveTask kind 10 cycles the player speed.
                liveActivity.postTask(new LiveTask(liveActivity, 10), false);
                return;
            }
            case 5: {
                boolean invert = AppSettings.isInvert();
                invert = !invert;
                com.github.catvod.utils.Prefs.put(invert, "invert");
                TextView button = ((SeekBinding) liveActivity.binding.seekBinding).centerText;
                // The pref is read back after writing, so the button reflects what was stored
                // rather than the local value.
                invert = AppSettings.isInvert();
                button.setActivated(invert);
                return;
            }
            case 6: {
                // "across" and "change" default to true when unset, so the first click stores
                // false.
                boolean across = com.github.catvod.utils.Prefs.getBoolean("across", true);
                across = !across;
                com.github.catvod.utils.Prefs.put(across, "across");
                TextView button = ((SeekBinding) liveActivity.binding.seekBinding).titleText;
                across = com.github.catvod.utils.Prefs.getBoolean("across", true);
                button.setActivated(across);
                return;
            }
            case 7: {
                boolean change = com.github.catvod.utils.Prefs.getBoolean("change", true);
                change = !change;
                com.github.catvod.utils.Prefs.put(change, "change");
                TextView button = ((SeekBinding) liveActivity.binding.seekBinding).durationText;
                change = com.github.catvod.utils.Prefs.getBoolean("change", true);
                button.setActivated(change);
                return;
            }
            case 8: {
                SelectDialog dialog = new SelectDialog();
                // The modes the player knows, by their number (VideoPlayer.playMode).
                dialog.adapter.items.addAll(java.util.Arrays.asList(QrCodeEncoder.getStringArray(com.tornerix.android.tv.R.array.play_mode)));
                // The player's playMode number is used directly as the selected index into the
                // mode names just added.
                int playMode = liveActivity.player.playMode;
                dialog.adapter.selected = playMode;
                CharSequence text = ((ListDetailBinding) liveActivity.binding.detailBinding).chipText3.getText();
                String string = text.toString();
                dialog.attachCallback(liveActivity);
                liveActivity.hideControls();
                return;
            }
            default: {
                // Any kind not listed above posts a DialogTask built with true and 3 instead of
                // acting inside the click.
                liveActivity.postTask(new DialogTask(liveActivity, true, 3), false);
            }
        }
    }
}
