package app.auth;

import android.app.Activity;
import android.view.View;
import com.google.common.collect.ImmutableList;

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
                B1.TrackSelectionAdapter panel = (B1.TrackSelectionAdapter) target;
                Y0.BasePlayer source = (Y0.BasePlayer) subject;
                // If this check fails the click does nothing, leaving the dialog open.
                if (!source.b(29)) break;
                v0.ExoPlayerImpl receiver = (v0.ExoPlayerImpl) source;
                O0.k_2 current = receiver.getTrackSelectionParametersInternal();
                O0.j_2 builder = new O0.j_2(current);
                B1.TrackInformation item = (B1.TrackInformation) data;
                ImmutableList list = ImmutableList.of(item.trackIndex);
                k0.a0_2 group = (k0.a0_2) argument;
                builder.g(new k0.b0_2(group, list));
                builder.k(item.trackGroup.mediaTrackGroup.c_2);
                receiver.setTrackSelectionParameters(new O0.k_2(builder));
                panel.onTrackSelection(item.trackName);
                // Dismissed only after receiver.setTrackSelectionParameters and panel.onTrackSelection have run.
                panel.playerControlView.settingsWindow.dismiss();
            }
        }
    }
}
