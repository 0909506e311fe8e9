/*
 * Serves several callback interfaces for the live activity. The same `kind` picks the branch in
 * refresh, reload and onChanged, so one instance is built per use. onStatus tears down the auth
 * and playback state after a status failure and may open login. tryLoadChannel revalidates the
 * current vstc channel through the token gate. onChanged reacts to observed values by kind. Kind 8
 * restarts a pending switch, 9 drops a removed current source, and 10 remembers the current
 * channel. Kind 11 fills the program list and sizes it. Any other kind loads a site's groups and
 * restores the kept channel.
 */
package app.live.callback;

import android.view.View;

import androidx.lifecycle.Observer;

import app.auth.PlayAuthResult;
import app.auth.SessionCheck;
import app.auth.StatusCallback;
import app.auth.ThrottleState;
import app.auth.TokenGate;
import app.broker.ChannelController;
import app.broker.SiteTask;
import app.channel.ChannelSnapshot;
import app.net.QrCodeEncoder;
import app.resolve.PlayerEventListener;
import app.task.AppState;
import app.task.ChannelGroup;
import app.ui.binding.ListDetailBinding;
import app.ui.listener.RefreshHandler;
import app.ui.listener.UiHandler;

import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.ProgramItem;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class LiveEventHandler implements SessionCheck, UiHandler, RefreshHandler, StatusCallback, PlayerEventListener, Observer {

    public final int kind;
    public final LiveActivity activity;

    public LiveEventHandler(LiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStatus(PlayAuthResult result) {
        int state = LiveActivity.requestCode;
        LiveActivity liveActivity = this.activity;
        // The state is cleared and the message shown before the player pauses. The failure flags
        // are then set from the same result.
        liveActivity.clearPlaybackState();
        HistoryHelper.show(result.message);
        liveActivity.tokenGate.resetState();
        liveActivity.pendingState = null;
        liveActivity.waiting = false;
        // LiveTask kind 8 only clears the busy state, so that is all the gate does on its next
        // callback.
        liveActivity.tokenGate.setCallback(new LiveTask(liveActivity, 8));
        liveActivity.player.pause();
        liveActivity.authFailed = result.isFailure();
        liveActivity.authFailedSaved = result.isFailure();
        if (result.isFailure()) LoginActivity.startWithReason(liveActivity, result);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        activity.postTask(runnable, false);
    }

    @Override
    public boolean isLoggedIn() {
        // The answer comes only from the player: true when one exists and is playing.
        return this.activity.player != null && this.activity.player.isPlaying();
    }

    @Override
    public void refresh() {
        LiveActivity liveActivity = this.activity;
        switch (this.kind) {
            case 1: {
                // Kind 1 posts LiveTask 6, which raises speed by 0.25. Every other kind refreshes
                // everything.
                liveActivity.postTask(new LiveTask(liveActivity, 6), false);
                return;
            }
            default: {
                liveActivity.refreshAll();
            }
        }
    }

    /**
     * Returns true only when the ticket was accepted and the repository accepted the channel. It
     * always returns false before the activity is ready, or when the current source is missing or is
     * not a vstc URI.
     */
    @Override
    public boolean tryLoadChannel(boolean isRetry) {
        LiveActivity liveActivity = this.activity;
        StreamSource channel = liveActivity.currentSource;
        if (liveActivity.ready) {
            if (channel == null || !ChannelSnapshot.isVstcUri(channel.getUrl())) return false;
            // The stored resume position travels with the task as the load time.
            long resumePosition = liveActivity.resumePosition;
            TokenGate tokenGate = liveActivity.tokenGate;
            ThrottleState ticket = tokenGate.begin();
            // A one-element array lets the task report its result back here. The value is read
            // right after restartIfReady returns, so it only reflects the task if the task ran before
            // that call returned.
            boolean[] found = new boolean[]{false};
            ValidateAndPlayTask task = new ValidateAndPlayTask(liveActivity, found, isRetry, channel, resumePosition);
            return tokenGate.restartIfReady(ticket, task) && found[0];
        }
        return false;
    }

    @Override
    public void reload() {
        LiveActivity liveActivity = this.activity;
        switch (this.kind) {
            case 2: {
                // Kind 2 posts LiveTask 11, which lowers speed by 0.25 but not below 0.2. Every
                // other kind refreshes everything.
                liveActivity.postTask(new LiveTask(liveActivity, 11), false);
                return;
            }
            default: {
                liveActivity.refreshAll();
            }
        }
    }

    @Override
    public void onChanged(Object event) {
        int visibility;
        switch (this.kind) {
            case 8: {
                StreamSource channel = (StreamSource) event;
                LiveActivity liveActivity = this.activity;
                // The pending ticket is taken and cleared before the restart, so only the first
                // observed channel can use it. Waiting ends at the same time.
                ThrottleState state = liveActivity.pendingState;
                liveActivity.pendingState = null;
                liveActivity.waiting = false;
                ChannelSwitchTask task = new ChannelSwitchTask(liveActivity, channel, 1);
                // The apply phase of ChannelSwitchTask (kind 1) runs only if restartIfReady
                // accepts this ticket.
                liveActivity.tokenGate.restartIfReady(state, task);
                break;
            }
            case 9: {
                StreamSource channel = (StreamSource) event;
                LiveActivity liveActivity = this.activity;
                // Reference comparison: only the exact current object is cleared.
                if (channel == liveActivity.currentSource) {
                    liveActivity.clearCurrentSource();
                }
                break;
            }
            case 10: {
                boolean add = (Boolean) event;
                LiveActivity liveActivity = this.activity;
                StreamSource current = liveActivity.currentSource;
                // The channel is remembered only when the event is true and a channel is current.
                if (current != null && add) {
                    liveActivity.viewModel.remember(current);
                }
                break;
            }
            case 11: {
                ProgramInfo result = (ProgramInfo) event;
                LiveActivity liveActivity = this.activity;
                StreamSource channel = liveActivity.currentSource;
                // Program info is applied only when its site key equals the current channel's.
                if (channel != null && channel.getSiteKey().equals(result.getSiteKey())) {
                    String title = liveActivity.currentSource.getProgramInfo().getTitle();
                    // A non-empty title limits infoText4 to 12 ems.
                    if (title.length() > 0) ((ListDetailBinding) liveActivity.binding.detailBinding).infoText4.setMaxEms(12);
                    liveActivity.programAdapter.replaceAll(liveActivity.currentSource.getProgramInfo().getItems());
                    ((ListDetailBinding) liveActivity.binding.detailBinding).infoText6.setText(title);
                    ProgramInfo programInfo = liveActivity.currentSource.getProgramInfo();
                    int offset = QrCodeEncoder.dp(48);
                    if (!programInfo.getItems().isEmpty()) {
                        int firstTitleWidth = QrCodeEncoder.measureText(((ProgramItem) programInfo.getItems().get(0)).getTitle());
                        // The widest subtitle is measured once and cached on the ProgramInfo. A
                        // value of 0 means not yet measured, and it stays 0 if every subtitle
                        // measures 0.
                        if (programInfo.getMaxWidth() == 0) {
                            Iterator iterator = programInfo.getItems().iterator();
                            while (iterator.hasNext()) {
                                ProgramItem program = (ProgramItem) iterator.next();
                                programInfo.setMaxWidth(Math.max(programInfo.getMaxWidth(), QrCodeEncoder.measureText(program.getSubtitle())));
                            }
                        }
                        // The width is the larger of the cached width and the first title's width,
                        // plus 48dp, capped at half the screen. For example, 300 and 250 with
                        // dp(48) at 144 give 444, which is under 960 on a 1920-wide screen. A
                        // cached 0 gives width 0.
                        int width = programInfo.getMaxWidth() == 0 ? 0 : Math.min(Math.max(programInfo.getMaxWidth(), firstTitleWidth) + offset, QrCodeEncoder.getDisplayMetrics().widthPixels / 2);
                        ((ListDetailBinding) liveActivity.binding.detailBinding).verticalGrid.getLayoutParams().width = width;
                    }
                    liveActivity.updateHeader();
                }
                break;
            }
            default: {
                LiveActivity liveActivity = this.activity;
                Site site = (Site) event;
                ChannelController streamRepository = liveActivity.viewModel;
                // The site is submitted to the view model as task 3 before playback state is
                // cleared and the lists are rebuilt.
                streamRepository.submit(3, new SiteTask(site, 0));
                liveActivity.clearPlaybackState();
                ArrayList<LiveGroup> groups = new ArrayList<>();
                // Favorite (hidden) groups go into favoriteList and are left out of the adapter
                // list. So indices in "selected" count only the listed groups, the keep group first.
                for (LiveGroup group : site.getGroups()) {
                    (group.isFavorite() ? liveActivity.favoriteList : groups).add(group);
                }
                liveActivity.groupAdapter.replaceAll(groups);
                ChannelGroup appState = AppState.instance;
                String parts = com.github.catvod.utils.Prefs.getString("keep", "");
                // The "keep" pref holds "@@@"-separated fields: site key, group name, channel
                // title, extra, and an optional id. Example: "k@@@News@@@Ch1@@@x" gives 4 fields,
                // so the channel is matched by title. A fifth field makes it match by id instead.
                // An empty extra is a field too (split drops trailing empty ones without the limit).
                String[] values = parts.split("@@@", -1);
                // Default selection when nothing matches: group 1 (the first after the keep
                // group), channel 0.
                int[] selected = new int[]{1, 0};
                // Restoring needs at least 4 fields and a first field equal to AppState's current
                // site key.
                if (values.length >= 4 && appState.getSite().getKey().equals(values[0])) {
                    for (int i = 0; i < groups.size(); i++) {
                        LiveGroup group = groups.get(i);
                        if (group.getName().equals(values[1])) {
                            // Group names are compared exactly. The first listed group with that
                            // name that also contains the channel wins.
                            int index = values.length >= 5 ? group.indexOfId(values[4]) : group.indexOfTitle(values[2]);
                            // The kept extra is written onto the matched channel before it becomes
                            // the selection.
                            if (index != -1) ((StreamSource) group.getChannels().get(index)).setExtra(values[3]);
                            if (index != -1) {
                                selected[0] = i;
                                selected[1] = index;
                                break;
                            }
                        }
                    }
                }
                // The selection holds a listed-group index and a channel index, or the default {1,
                // 0}.
                liveActivity.selectTrack(selected);
                int offset = QrCodeEncoder.dp(48);
                if (site.getMaxWidth() == 0) {
                    // Width is measured over all of the site's groups, favorites included, even
                    // though favorites are not listed. It is cached on the site.
                    Iterator iterator = site.getGroups().iterator();
                    while (iterator.hasNext()) {
                        LiveGroup group = (LiveGroup) iterator.next();
                        site.setMaxWidth(Math.max(site.getMaxWidth(), QrCodeEncoder.measureText(group.getName())));
                    }
                }
                // The cap is a quarter of the screen. For example, a widest name of 200 plus 144
                // gives 344, which is under 480 on a 1920-wide screen.
                int width = site.getMaxWidth() == 0 ? 0 : Math.min(site.getMaxWidth() + offset, QrCodeEncoder.getDisplayMetrics().widthPixels / 4);
                liveActivity.binding.groupListView.getLayoutParams().width = width;
                // The list container is hidden whenever no name measured wider than 0.
                if (site.getMaxWidth() != 0) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                liveActivity.binding.listContainer.setVisibility(visibility);
            }
        }
    }
}
