/*
 * Runs the live TV screen: a player with a group and channel list, a control panel, a programme
 * guide and a row of lines, all built in code by Binding. The ChannelController view model
 * supplies the site, channel, ready and guide data, each observed through its own LiveEventHandler
 * kind. Playing a channel goes through loadStream. It shows the channel's info and lines, arms the
 * TokenGate with fetch and passes the key to a play-permission check; fetch then asks the view
 * model for the URL. Player and channel events end the busy state. While no panel is open, the
 * remote's keys change channel, shift the time or open the list.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.auth.AuthManager;
import app.auth.Cursor2;
import app.auth.RequestOptions;
import app.auth.SessionTimer;
import app.auth.ThrottleState;
import app.auth.TokenGate;
import app.broker.ChannelController;
import app.event.ErrorEvent;
import app.event.ChannelEvent;
import app.event.PlayerEvent;
import app.live.callback.AdjustTimeTask;
import app.live.callback.ArtworkTarget;
import app.live.callback.ChannelLoadListener;
import app.live.callback.ChannelSwitchTask;
import app.live.callback.HistoryHelper;
import app.live.callback.LiveClickListener;
import app.live.callback.LiveEventHandler;
import app.live.callback.LiveLongClickListener;
import app.live.callback.LiveTask;
import app.player.TaskRunnable;
import app.resolve.VideoPlayer;
import app.settings.AppSettings;
import app.store.TaskQueue;
import app.task.AppState;
import app.time.TimeSource;
import app.ui.binding.ControlBinding;
import app.ui.binding.ListDetailBinding;
import app.ui.binding.SeekBinding;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.Choice;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.adapter.ItemAdapter;
import com.tornerix.android.tv.ui.custom.CustomLiveListView;
import com.tornerix.android.tv.ui.custom.CustomHorizontalGridView;
import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.tornerix.android.tv.ui.custom.CustomUpDownView;
import com.tornerix.android.tv.ui.dialog.DialogCallback;

import listener.ChoiceListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements ChoiceListener, DialogCallback {

    public static int requestCode;

    /**
     * A single Settings object is shared by every instance. It only reads Prefs, so it holds no
     * state of its own.
     */
    private static final Settings settings = new Settings();

    public Binding binding;
    public VideoPlayer player;
    public final TokenGate tokenGate = new TokenGate(0);
    public ChannelController viewModel;
    public SessionTimer sessionTimer;
    public ThrottleState pendingState;
    public TaskQueue taskQueue;
    public TimeSource clock;
    public StreamSource currentSource;
    public StreamSource pendingChannel;
    // The group whose channels the channel list shows.
    public LiveGroup currentGroup;
    public final SeekState seekState = new SeekState();
    /**
     * hideRunnable is one fixed instance, so onPause can remove exactly the runnable that onResume
     * posted.
     */
    public final Runnable hideRunnable = new LiveTask(this, 2);
    public final List<LiveGroup> favoriteList = new ArrayList<>();
    /**
     * Each of the four adapters has its items list edited directly, with notifyChanged called
     * afterwards. They back the channel list, group list, guide and line row.
     */
    public final ItemAdapter channelAdapter = new ItemAdapter();
    public final ItemAdapter groupAdapter = new ItemAdapter();
    public final ItemAdapter programAdapter = new ItemAdapter();
    public final ItemAdapter liveAdapter = new ItemAdapter();
    public boolean ready;
    public boolean waiting;
    public boolean authFailed;
    public boolean authFailedSaved;
    public boolean switching;
    /**
     * currentSource and startTime together identify the newest load. isLatestLoad checks results
     * against them.
     */
    public long startTime;
    public long endTime;
    public long resumePosition;
    public long switchTime;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Settings getSettings() {
        return settings;
    }

    /**
     * The ☰ button toggles the controls: it hides them when they are visible, and otherwise shows
     * them without auto-hide.
     */
    public static void handleMenuClick(LiveActivity activity, View view) {
        if (activity.binding.control != null && activity.binding.control.getRoot().getVisibility() == View.VISIBLE) activity.hideControls();
        else activity.showControls(false);
    }

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    @Override
    protected void initView() {
        this.player = new VideoPlayer(this, true, true);
        this.player.initPlayer(this.binding.playerView);
        this.player.liveHandler = new LiveEventHandler(this, 0);
        this.taskQueue = new TaskQueue();
        this.clock = new TimeSource();
        this.sessionTimer = new SessionTimer(this, new LiveEventHandler(this, 0), new LiveEventHandler(this, 0));
        this.binding.groupListView.setAdapter(this.groupAdapter);
        this.binding.channelListView.setAdapter(this.channelAdapter);
        this.binding.detailBinding.verticalGrid.setAdapter(this.programAdapter);
        this.binding.control.gridView.setAdapter(this.liveAdapter);
        // The live scale falls back to the general scale setting, and that falls back to 0. The
        // same value indexes the array of scale names, so it must be a valid index into it.
        int scale = Prefs.getInt(Prefs.getInt(0, "scale"), "scale_live");
        this.binding.playerView.setResizeMode(scale);
        ((TextView) this.binding.seekBinding.posterImage).setText(app.net.QrCodeEncoder.getStringArray(R.array.select_scale)[scale]);
        ((TextView) this.binding.seekBinding.dividerView).setText(this.player.getSpeedText());
        // The toggles show their state by activation: invert, across (on by default) and change
        // (on by default).
        this.binding.seekBinding.centerText.setActivated(app.settings.AppSettings.isInvert());
        this.binding.seekBinding.titleText.setActivated(Prefs.getBoolean("across", true));
        this.binding.seekBinding.durationText.setActivated(Prefs.getBoolean("change", true));
        // ViewModelProvider keeps the ChannelController across configuration changes, so these
        // observers attach to LiveData that may already hold values.
        this.viewModel = new ViewModelProvider(this).get(ChannelController.class);
        this.viewModel.siteData.observe(this, new LiveEventHandler(this, 0));
        this.viewModel.channelData.observe(this, new LiveEventHandler(this, 8));
        this.viewModel.readyData.observe(this, new LiveEventHandler(this, 10));
        this.viewModel.epgData.observe(this, new LiveEventHandler(this, 11));
        // sourceListener lets the view model redraw the line row through showLines.
        this.viewModel.sourceListener = this::showLines;
        this.ready = true;
        // The live site is requested only after every observer is registered and ready is set.
        this.viewModel.getLive(AppState.instance.getSite());
    }

    @Override
    protected void initEvent() {
        SeekBinding seek = this.binding.seekBinding;
        seek.bottomLayout.setOnClickListener(new LiveClickListener(this, 0));
        this.binding.info.setOnClickListener(new LiveClickListener(this, 1));
        seek.posterImage.setOnClickListener(new LiveClickListener(this, 2));
        this.binding.menu.setOnClickListener(new LiveClickListener(this, 3));
        seek.dividerView.setOnClickListener(new LiveClickListener(this, 4));
        seek.dividerView.setOnLongClickListener(new LiveLongClickListener(this, 1));
        ((CustomUpDownView) seek.dividerView).upListener = new LiveEventHandler(this, 1);
        ((CustomUpDownView) seek.dividerView).downListener = new LiveEventHandler(this, 2);
        seek.centerText.setOnClickListener(new LiveClickListener(this, 5));
        seek.titleText.setOnClickListener(new LiveClickListener(this, 6));
        seek.durationText.setOnClickListener(new LiveClickListener(this, 7));
        seek.iconImage.setOnClickListener(new LiveClickListener(this, 8));
        seek.leftText.setOnClickListener(new LiveClickListener(this, 9));
        this.binding.detailBinding.chipText3.setOnLongClickListener(new LiveLongClickListener(this, 0));
        // RecyclerView has no item click listener, so clicks are wired on each row as it attaches.
        onItemClick(this.binding.groupListView, this.groupAdapter, item -> onGroupClick((LiveGroup) item));
        onItemClick(this.binding.channelListView, this.channelAdapter, item -> onChannelClick((StreamSource) item));
    }

    private static void onItemClick(RecyclerView list, ItemAdapter adapter, java.util.function.Consumer<Object> action) {
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    // The position is read at click time, not bind time, so a recycled row acts on
                    // its current item. NO_POSITION (-1) and positions past the list do nothing.
                    int position = list.getChildAdapterPosition(v);
                    if (position >= 0 && position < adapter.items.size()) action.accept(adapter.items.get(position));
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Shows the channels of the group.
     */
    public void onGroupClick(LiveGroup group) {
        this.currentGroup = group;
        this.channelAdapter.items.clear();
        this.channelAdapter.items.addAll(group.getChannels());
        postTask(new LiveTask(this, 0), false);
    }

    /**
     * Plays the channel from its start: the load goes through play authorization.
     */
    public void onChannelClick(StreamSource channel) {
        // The start and end times are zeroed before ChannelSwitchTask runs with the channel.
        this.startTime = 0;
        this.endTime = 0;
        new ChannelSwitchTask(this, channel, 0).run();
    }

    /**
     * D-pad up (-1) and down (1): the previous or next channel, the other way with invert; past a
     * group's end the adjacent group's with across (empty groups skipped), else the group wraps.
     */
    public void changeChannel(int step) {
        if (this.currentGroup == null || this.currentGroup.getChannels().isEmpty()) return;
        if (AppSettings.isInvert()) step = -step;
        LiveGroup group = this.currentGroup;
        // For example, with channels [A, B, C], current C and step 1, the index is 3, which is
        // past the end.
        int index = group.getChannels().indexOf(this.currentSource) + step;
        if (index < 0 || index >= group.getChannels().size()) {
            List<Object> groups = this.groupAdapter.items;
            // With across on, the walk steps through the other groups in the step's direction,
            // wrapping around, and stops at the first group that has channels. For example, with 4
            // groups, current index 3 and step 1, group 0 is tried first. With across off the loop
            // never runs and group stays the same, so the index wraps within it.
            for (int i = groups.indexOf(group), n = 0; Prefs.getBoolean("across", true) && n < groups.size(); n++) {
                // Adding groups.size() keeps the sum non-negative before the %, so i = 0 with step
                // -1 gives the last group.
                i = (i + step + groups.size()) % groups.size();
                if (((LiveGroup) groups.get(i)).getChannels().isEmpty()) continue;
                group = (LiveGroup) groups.get(i);
                break;
            }
            // Moving forward lands on the first channel and moving backward on the last.
            index = step > 0 ? 0 : group.getChannels().size() - 1;
        }
        // The group is shown before the channel plays, so currentGroup matches the channel for the
        // next change.
        onGroupClick(group);
        onChannelClick(group.getChannels().get(index));
    }

    /** The remote's keys while no list or panel is open (the menu key always). */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events pass through. While a list or panel is open, every key except menu goes to
        // the views for focus navigation.
        if (event.getAction() != KeyEvent.ACTION_DOWN || isOpen() && !app.net.QrCodeEncoder.isMenuKey(event)) return super.dispatchKeyEvent(event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                changeChannel(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                changeChannel(1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right shift the time by 10000 backward or forward (AdjustTimeTask kinds
                // 0 and 1).
                new AdjustTimeTask(this, -10000, 0).run();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                new AdjustTimeTask(this, 10000, 1).run();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter open the channel list and move focus into it, so the following
                // keys are handled by the list.
                this.binding.listContainer.setVisibility(View.VISIBLE);
                this.binding.channelListView.requestFocus();
                return true;
            case KeyEvent.KEYCODE_MENU:
                postTask(new LiveTask(this, 3), false);
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    // The channel list, the menu panel, the guide or the ☰ line row is shown.
    public boolean isOpen() {
        return isShown(this.binding.listContainer) || isShown(this.binding.seekBinding.getRoot()) || isShown(this.binding.detailBinding.getRoot()) || isShown(this.binding.control.getRoot());
    }

    /** Back closes an open list or panel first. */
    @Override
    public void onBack() {
        if (!isOpen()) super.onBack();
        hideControls();
        this.binding.listContainer.setVisibility(View.GONE);
        this.binding.detailBinding.getRoot().setVisibility(View.GONE);
    }

    /** Ready ends the loading state and keeps the channel as the last one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        // Player states other than 3 return here and leave the busy indicator showing.
        if (event.state != 3) return;
        finishLoad();
        // The channel is remembered only once playback is ready, not when the load starts.
        this.viewModel.remember(this.currentSource);
    }

    /** A notice channel's text, or a channel that could not be played. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEvent(ChannelEvent event) {
        finishLoad();
        // Type 1 shows the generic live error string. Any other type shows the event's own text.
        HistoryHelper.show(event.type == 1 ? getString(R.string.live_error) : event.text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session timer runs only while the screen is in front; it is paired with stop in
        // onPause.
        this.sessionTimer.start();
        App.post(this.hideRunnable);
    }

    @Override
    protected void onPause() {
        this.sessionTimer.stop();
        App.removeCallbacks(this.hideRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.ready = false;
        this.player.release();
        super.onDestroy();
    }

    public void postTask(Runnable task, boolean delayed) {
        // Any queued copy of this task is removed before it is posted again, so the same task
        // passed twice while waiting runs once. Delayed tasks are posted with a 500 delay.
        App.removeCallbacks(task);
        if (delayed) App.post(task, 500L);
        else App.post(task);
    }

    public void showControls(boolean autoHide) {
        if (this.binding.control == null) return;
        this.binding.control.getRoot().setVisibility(View.VISIBLE);
        this.binding.seekBinding.getRoot().setVisibility(View.VISIBLE);
        // With autoHide, LiveTask kind 1 is queued after the delay.
        if (autoHide) postTask(new LiveTask(this, 1), true);
    }

    public void hideControls() {
        if (this.binding.control != null) this.binding.control.getRoot().setVisibility(View.GONE);
        if (this.binding.seekBinding != null) this.binding.seekBinding.getRoot().setVisibility(View.GONE);
    }

    public void showSettings() {
        hideControls();
        this.binding.listContainer.setVisibility(View.GONE);
        // Only the seek panel stays open here; the control row and the channel list are closed.
        if (this.binding.seekBinding != null) this.binding.seekBinding.getRoot().setVisibility(View.VISIBLE);
    }

    public void showEpg() {
        hideControls();
        if (this.binding.detailBinding != null) this.binding.detailBinding.getRoot().setVisibility(View.VISIBLE);
    }

    public void setBusy(boolean busy) {
        this.binding.progress.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public void updateSeekUi() {
        if (this.binding.seekBinding == null) return;
        // The time text shows the player's position moved by the pending seek offset.
        this.binding.seekBinding.timeText.setText(this.player.getPositionText(this.seekState.offset));
    }

    public void loadStream(StreamSource channel, long startTime, long endTime, RequestOptions options) {
        // currentSource and startTime are set first because they identify this load. Results for
        // an earlier channel or start time then fail isLatestLoad.
        this.currentSource = channel;
        this.startTime = startTime;
        this.endTime = endTime;
        setBusy(true);
        this.binding.info.setText(channel.getName());
        this.binding.detailBinding.chipText3.setText(channel.getTitle());
        // The channel's logo as the player's artwork (none clears the last one).
        Glide.with(this).load(channel.logo).into(new ArtworkTarget(this, 0));
        this.viewModel.getEpg(channel);
        showLines(channel);
        // fetch is wrapped, not run. The gate holds it, and its key goes to the permission
        // listener together with the channel and start time.
        Cursor2 key = this.tokenGate.activate(() -> fetch(channel));
        AuthManager.checkPlayPermission(this, false, new ChannelLoadListener(this, key, channel, startTime));
    }

    /**
     * Once authorized, and on a recovery (ValidateAndPlayTask): a ticket for the channel's arrival
     * (LiveEventHandler kind 8), then the view model resolves it.
     */
    public void fetch(StreamSource channel) {
        this.pendingState = this.tokenGate.begin();
        // waiting marks that a URL answer from the view model is still outstanding.
        this.waiting = true;
        this.viewModel.getUrl(channel);
    }

    public boolean isLatestLoad(StreamSource channel, long time) {
        // The channel is compared by identity and the start time exactly. For example, loading the
        // same channel again at 0 after a shift to 60000 makes results for 60000 stale.
        return channel == this.currentSource && time == this.startTime;
    }

    public boolean isValidLoad(StreamSource channel, long time) {
        // A finishing activity rejects every result, even one for the latest load.
        return !isFinishing() && isLatestLoad(channel, time);
    }

    public void finishLoad() {
        this.switching = false;
        setBusy(false);
    }

    public void clearPlaybackState() {
        // Clearing the pending channel and every time value means the next load starts from
        // position 0.
        this.pendingChannel = null;
        this.startTime = 0;
        this.endTime = 0;
        this.resumePosition = 0;
    }

    public void clearCurrentSource() {
        this.currentSource = null;
    }

    public void selectTrack(int[] selected) {
        // selected holds a group index followed by a channel index. A group out of range does
        // nothing. A channel out of range still shows the group but leaves pendingChannel as it
        // was.
        if (selected[0] >= this.groupAdapter.items.size()) return;
        LiveGroup group = (LiveGroup) this.groupAdapter.items.get(selected[0]);
        onGroupClick(group);
        if (selected[1] < group.getChannels().size()) this.pendingChannel = group.getChannels().get(selected[1]);
        postTask(new LiveTask(this, 5), false);
    }

    public void refreshAll() {
        this.groupAdapter.notifyChanged();
        this.channelAdapter.notifyChanged();
        this.programAdapter.notifyChanged();
        updateHeader();
        updateInfo();
    }

    public void updateHeader() {
        if (this.binding.detailBinding == null || this.currentSource == null) return;
        this.binding.detailBinding.titleText.setText(this.currentSource.getTitle());
    }

    public void updateInfo() {
        Live live = null;
        for (Object item : this.liveAdapter.items) {
            // If more than one line is activated, the last one in the list wins.
            if (((Live) item).isActivated()) live = (Live) item;
        }
        String name = this.currentSource == null ? "" : this.currentSource.getName();
        // Without an activated line only the channel name shows; otherwise it is the name, a
        // middle dot and the line name.
        this.binding.info.setText(live == null ? name : name + " · " + live.getName());
    }

    public void refresh() {
        // The line activated last (TaskRunnable kind 24) is the one played.
        for (int i = 0; this.currentSource != null && i < this.liveAdapter.items.size(); i++) if (((Live) this.liveAdapter.items.get(i)).isActivated()) this.currentSource.index = i;
        // This is the same pending channel and LiveTask kind 5 path that selectTrack uses, here
        // with the current channel.
        this.pendingChannel = this.currentSource;
        this.switching = false;
        postTask(new LiveTask(this, 5), false);
    }

    /**
     * The lines of the channel, one per URL, the selected one activated.
     */
    public void showLines(StreamSource channel) {
        this.liveAdapter.items.clear();
        // There is one entry per URL: a fixed label followed by a 1-based number, so three URLs
        // give names ending in 1, 2 and 3. Only the entry at getSelectedIndex is activated.
        for (int i = 0; i < channel.getUrls().size(); i++) {
            Live line = new Live();
            line.name = "\u7ebf\u8def" + (i + 1);
            line.activated = i == channel.getSelectedIndex();
            this.liveAdapter.items.add(line);
        }
        this.liveAdapter.notifyChanged();
    }

    @Override
    public List<Choice> getChoices() {
        // The lines as the channel has them now (a redirect probe may have given it more).
        if (this.currentSource != null) showLines(this.currentSource);
        List<Choice> choices = new ArrayList<>();
        // onChoiceClick matches choices back to lines by name; the numbering keeps each name
        // distinct.
        for (Object item : this.liveAdapter.items) choices.add(new Choice(((Live) item).getName(), ((Live) item).isActivated()));
        return choices;
    }

    @Override
    public void onChoiceClick(Choice choice) {
        for (Object item : this.liveAdapter.items) {
            // Every line whose name matches the choice is passed to TaskRunnable kind 24.
            if (((Live) item).getName().equals(choice.getName())) new TaskRunnable(this, item, 24).run();
        }
    }

    @Override
    public void onResult(Integer index) {
        // The play mode chosen in the dialog is stored on the player, and refresh then replays the
        // current channel.
        this.player.playMode = index;
        refresh();
    }

    @Override
    public void onCancel() {
    }

    /**
     * A playback error: the decode setting for the format errors, then a restart (TaskRunnable 23).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        new TaskRunnable(this, event, 23).run();
    }

    public static class Settings {

        public boolean useLongTimeout() {
            // Off unless the user has turned it on.
            return Prefs.getBoolean("live_long_timeout", false);
        }

        public Integer getTimeout() {
            // 10000 unless the user has set another timeout.
            return Prefs.getInt(10000, "live_timeout");
        }
    }

    public static class SeekState {

        public int offset;
    }

    public static class Binding implements ViewBinding {

        public final FrameLayout root;
        public final PlayerView playerView;
        public final TextView info;
        public final TextView menu;
        public final View progress;
        public final LinearLayout listContainer;
        public final RecyclerView groupListView;
        public final CustomLiveListView channelListView;
        public final SeekBinding seekBinding;
        public final ListDetailBinding detailBinding;
        public final ControlBinding control;

        public Binding(LiveActivity activity) {
            this.root = new FrameLayout(activity);
            this.playerView = new PlayerView(activity);
            this.info = new TextView(activity);
            this.menu = new TextView(activity);
            this.menu.setText("\u2630");
            this.progress = new android.widget.ProgressBar(activity);
            // The spinner starts hidden; setBusy shows it.
            this.progress.setVisibility(View.GONE);
            this.listContainer = new LinearLayout(activity);
            this.groupListView = new RecyclerView(activity);
            this.groupListView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
            this.channelListView = new CustomLiveListView(activity);
            // -2, -1 means WRAP_CONTENT width and MATCH_PARENT height, with the groups placed left
            // of the channels.
            this.listContainer.addView(this.groupListView, new LinearLayout.LayoutParams(-2, -1));
            this.listContainer.addView(this.channelListView, new LinearLayout.LayoutParams(-2, -1));
            // The control panel: line, scale, speed, the invert / across / change toggles and the play mode.
            LinearLayout panel = new LinearLayout(activity);
            TextView[] texts = new TextView[10];
            // Ten plain texts are added first, followed by the speed, mode and seek views.
            for (int i = 0; i < texts.length; i++) panel.addView(texts[i] = new TextView(activity));
            CustomUpDownView speed = new CustomUpDownView(activity);
            CustomUpDownView mode = new CustomUpDownView(activity);
            CustomSeekView seek = new CustomSeekView(activity);
            panel.addView(speed);
            panel.addView(mode);
            panel.addView(seek);
            mode.setText("\u64ad\u653e\u6a21\u5f0f");
            // SeekBinding takes the texts by position. Changing this argument order changes which
            // control each click kind in initEvent is attached to.
            this.seekBinding = new SeekBinding(panel, texts[0], texts[1], texts[2], texts[3], texts[4], texts[5], texts[6], texts[7], texts[8], seek, speed, mode, texts[9]);
            ((TextView) this.seekBinding.bottomLayout).setText(R.string.live_line);
            this.seekBinding.centerText.setText(R.string.live_invert);
            this.seekBinding.titleText.setText(R.string.live_across);
            this.seekBinding.durationText.setText(R.string.live_change);
            this.seekBinding.leftText.setText(R.string.live_guide);
            // The time text stays in sight below the panel, where a seek shows it.
            panel.removeView(this.seekBinding.timeText);
            this.seekBinding.getRoot().setVisibility(View.GONE);
            // The channel detail: programme guide, current programme, URL and network speed.
            FrameLayout detailRoot = new FrameLayout(activity);
            LinearLayout detail = new LinearLayout(activity);
            detailRoot.addView(detail);
            android.widget.ImageView poster = new android.widget.ImageView(activity);
            LinearLayout left = new LinearLayout(activity), right = new LinearLayout(activity), action = new LinearLayout(activity), infos = new LinearLayout(activity), chips = new LinearLayout(activity);
            TextView[] labels = new TextView[13];
            for (int i = 0; i < labels.length; i++) labels[i] = new TextView(activity);
            androidx.leanback.widget.VerticalGridView programs = new androidx.leanback.widget.VerticalGridView(activity);
            android.widget.RelativeLayout overlay = new android.widget.RelativeLayout(activity);
            // The detail row holds, in this order, the poster, the two columns, the action row,
            // the guide grid, the info row, the chip row and the overlay, with label 12 appended
            // at the end.
            for (View view : new View[]{poster, left, right, action, programs, infos, chips, overlay}) detail.addView(view);
            for (int i = 0; i < 2; i++) left.addView(labels[i]);
            for (int i = 2; i < 8; i++) infos.addView(labels[i]);
            for (int i = 8; i < 11; i++) chips.addView(labels[i]);
            right.addView(labels[11]);
            detail.addView(labels[12]);
            // Labels 0 and 1 sit in the left column, 2 to 7 in the info row, 8 to 10 in the chip
            // row, 11 in the right column and 12 at the end of the detail row.
            this.detailBinding = new ListDetailBinding(detailRoot, poster, left, right, labels[0], labels[1], action, programs, infos, labels[2], labels[3], labels[4], new android.widget.ImageView(activity), labels[5], labels[6], labels[7], chips, labels[8], labels[9], labels[10], overlay, labels[12]);
            this.detailBinding.getRoot().setVisibility(View.GONE);
            // The controls take focus: the panel's and the detail's URL (a long press opens it outside).
            for (View view : new View[]{this.seekBinding.bottomLayout, this.seekBinding.posterImage, speed, this.seekBinding.centerText, this.seekBinding.titleText, this.seekBinding.durationText, mode, this.seekBinding.leftText, this.detailBinding.chipText3}) view.setFocusable(true);
            // The lines (sources) of the channel.
            LinearLayout controlRoot = new LinearLayout(activity);
            LinearLayout inner = new LinearLayout(activity);
            controlRoot.addView(inner);
            CustomHorizontalGridView lines = new CustomHorizontalGridView(activity);
            inner.addView(lines);
            TextView[] values = new TextView[10];
            for (int i = 0; i < values.length; i++) values[i] = new TextView(activity);
            CustomUpDownView[] updowns = new CustomUpDownView[5];
            for (int i = 0; i < updowns.length; i++) updowns[i] = new CustomUpDownView(activity);
            // Of the views passed to ControlBinding, only the line grid is placed inside its
            // layout. The ten texts and five up/down views are reached only through the binding.
            this.control = new ControlBinding(controlRoot, inner, values[0], updowns[0], values[1], updowns[1], values[2], values[3], values[4], updowns[2], lines, values[5], values[6], values[7], values[8], new CustomSeekView(activity), updowns[3], updowns[4], values[9]);
            this.control.getRoot().setVisibility(View.GONE);
            this.root.addView(this.playerView);
            this.root.addView(this.listContainer);
            LinearLayout bottom = new LinearLayout(activity);
            bottom.setOrientation(LinearLayout.VERTICAL);
            bottom.addView(this.info);
            bottom.addView(this.menu);
            bottom.addView(this.seekBinding.timeText);
            bottom.addView(this.seekBinding.getRoot());
            bottom.addView(this.detailBinding.getRoot());
            bottom.addView(this.control.getRoot());
            // The bottom column stacks the info text, ☰, the time text and the three panels along
            // the bottom edge, over the player and the list.
            this.root.addView(bottom, new FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
            // The spinner is added last and centred, so it draws over everything else.
            this.root.addView(this.progress, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
