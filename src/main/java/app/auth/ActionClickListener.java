/*
 * Routes a click to one of two actions chosen by kind. Kinds 0 and 1 close the dialog held by
 * target and start the update download with the activity, dialog and update info stored in the
 * other fields. Any other kind applies a track choice. Target is the selection panel, subject the
 * player, argument the track group and data the picked track. The player's current parameters are
 * rebuilt with an override for that single track and with the track's type enabled. The panel is
 * then told the track name and its settings window is closed.
 */
package app.auth;

import android.app.Activity;
import android.view.View;
import com.google.common.collect.ImmutableList;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The meaning of each field depends on kind, and onClick casts the fields without checking
     * them, so a mismatched object throws ClassCastException.
     */
    public final int kind; public final Object target; public final Object subject; public final Object argument; public final Object data;
    public ActionClickListener(Object target, Object subject, Object argument, Object data, int kind) { this.kind=kind; this.target=target; this.subject=subject; this.argument=argument; this.data=data; }
    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: ((UpdateDialogHolder)target).dialog.dismiss(); AuthManager.startUpdateDownload((Activity)subject,(androidx.appcompat.app.AlertDialog)argument,(UpdateInfo)data); break;
            case 1: ((UpdateDialogHolder)target).dialog.dismiss(); AuthManager.startUpdateDownload((Activity)subject,(androidx.appcompat.app.AlertDialog)argument,(UpdateInfo)data); break;
            default: {
                B1.TrackSelectionAdapter panel = (B1.TrackSelectionAdapter) target;
                Y0.BasePlayer source = (Y0.BasePlayer) subject;
                // If the player does not report command 29 as available, the parameters stay
                // unchanged and the settings window stays open.
                if (!source.isCommandAvailable(29)) break;
                v0.ExoPlayerImpl receiver = (v0.ExoPlayerImpl) source;
                DefaultTrackSelector.Parameters current = receiver.getTrackSelectionParametersInternal();
                // The builder starts from the current parameters, so every other setting is
                // carried over.
                DefaultTrackSelector.Parameters.Builder builder = current.buildUpon();
                B1.TrackInformation item = (B1.TrackInformation) data;
                ImmutableList list = ImmutableList.of(item.trackIndex);
                TrackGroup group = (TrackGroup) argument;
                // For this group, the override keeps only item.trackIndex, so one track is chosen.
                builder.setOverrideForType(new TrackSelectionOverride(group, list));
                // Re-enables the track's type, which could be disabled in the current parameters.
                builder.setTrackTypeDisabled(item.trackGroup.mediaTrackGroup.type, false);
                receiver.setTrackSelectionParametersInternal(builder.build());
                panel.onTrackSelection(item.trackName);
                // Dismissed only after receiver.setTrackSelectionParametersInternal and panel.onTrackSelection have run.
                panel.playerControlView.settingsWindow.dismiss();
            }
        }
    }
}
