package app.auth;

import android.app.Activity;
import android.view.View;
import com.google.common.collect.ImmutableList;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind; public final Object target; public final Object subject; public final Object argument; public final Object data;
    public ActionClickListener(Object target, Object subject, Object argument, Object data, int kind) { this.kind=kind; this.target=target; this.subject=subject; this.argument=argument; this.data=data; }
    @Override public final void onClick(View v) {
        // Kinds 0 and 1 behave alike: the holder's dialog is dismissed before the update starts;
        // any other kind takes the panel path.
        switch (kind) {
            case 0: ((UpdateDialogHolder)target).dialog.dismiss(); AuthManager.startUpdateDownload((Activity)subject,(androidx.appcompat.app.AlertDialog)argument,(UpdateInfo)data); break;
            case 1: ((UpdateDialogHolder)target).dialog.dismiss(); AuthManager.startUpdateDownload((Activity)subject,(androidx.appcompat.app.AlertDialog)argument,(UpdateInfo)data); break;
            default: {
                B1.j_2 panel = (B1.j_2) target;
                Y0.d_2 source = (Y0.d_2) subject;
                // If this check fails the click does nothing, leaving the dialog open.
                if (!source.isCommandAvailable(29)) break;
                v0.B_2 receiver = (v0.B_2) source;
                DefaultTrackSelector.Parameters current = receiver.D();
                DefaultTrackSelector.Parameters.Builder builder = current.buildUpon();
                B1.s_2 item = (B1.s_2) data;
                ImmutableList list = ImmutableList.of(item.b);
                TrackGroup group = (TrackGroup) argument;
                builder.setOverrideForType(new TrackSelectionOverride(group, list));
                builder.setTrackTypeDisabled(item.a.b.type, false);
                receiver.Q(builder.build());
                panel.s(item.c);
                // Dismissed only after receiver.Q and panel.s have run.
                panel.e.t.dismiss();
            }
        }
    }
}
