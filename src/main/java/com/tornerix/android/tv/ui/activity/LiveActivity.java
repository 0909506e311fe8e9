package com.tornerix.android.tv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.auth.AuthManager;
import app.auth.Cursor2;
import app.auth.RequestOptions;
import app.auth.ThrottleState;
import app.auth.TokenGate;
import app.broker.StreamRepository;
import app.live.callback.ChannelLoadListener;
import app.live.callback.ChannelSwitchTask;
import app.live.callback.LiveTask;
import app.player.TaskRunnable;
import app.resolve.VideoPlayer;
import app.store.TaskQueue;
import app.time.TimeSource;
import app.ui.binding.ControlBinding;
import app.ui.binding.ListDetailBinding;
import app.ui.binding.SeekBinding;

import base.BaseActivity;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Choice;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.adapter.ItemAdapter;
import com.tornerix.android.tv.ui.custom.CustomLiveListView;
import com.tornerix.android.tv.ui.dialog.DialogCallback;

import listener.ChoiceListener;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements ChoiceListener, DialogCallback {

    public static int requestCode;

    private static final Settings settings = new Settings();

    public Binding binding;
    public VideoPlayer player;
    public final TokenGate tokenGate = new TokenGate();
    public ThrottleState pendingState;
    public StreamRepository streamRepository;
    public TaskQueue taskQueue;
    public TimeSource clock;
    public StreamSource currentSource;
    public StreamSource pendingChannel;
    public final SeekState seekState = new SeekState();
    public final Runnable hideRunnable = new LiveTask(this, 2);
    public final List<LiveGroup> favoriteList = new ArrayList<>();
    public final ItemAdapter groupAdapter = new ItemAdapter();
    public final ItemAdapter channelAdapter = new ItemAdapter();
    public final ItemAdapter programAdapter = new ItemAdapter();
    public final ItemAdapter liveAdapter = new ItemAdapter();
    public boolean ready;
    public boolean waiting;
    public boolean authFailed;
    public boolean authFailedSaved;
    public boolean switching;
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

    public static void handleMenuClick(LiveActivity activity, View view) {
        if (activity.binding.control != null && activity.binding.control.getRoot().getVisibility() == View.VISIBLE) activity.hideControls();
        else activity.showControls(true);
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
        this.streamRepository = new StreamRepository();
        this.taskQueue = new TaskQueue();
        this.clock = new TimeSource();
        this.binding.liveListView.setAdapter(this.channelAdapter);
        this.ready = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.post(this.hideRunnable);
    }

    @Override
    protected void onPause() {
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
        App.removeCallbacks(task);
        if (delayed) App.post(task, 500L);
        else App.post(task);
    }

    public void showControls(boolean autoHide) {
        if (this.binding.control == null) return;
        this.binding.control.getRoot().setVisibility(View.VISIBLE);
        if (autoHide) postTask(new LiveTask(this, 1), true);
    }

    public void hideControls() {
        if (this.binding.control != null) this.binding.control.getRoot().setVisibility(View.GONE);
        if (this.binding.seekBinding != null) this.binding.seekBinding.getRoot().setVisibility(View.GONE);
    }

    public void showSettings() {
        hideControls();
        this.binding.listContainer.setVisibility(View.GONE);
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
        this.binding.seekBinding.timeText.setText(this.player.getPositionText(this.seekState.offset));
    }

    public void loadStream(StreamSource channel, long startTime, long endTime, RequestOptions options) {
        this.currentSource = channel;
        this.startTime = startTime;
        this.endTime = endTime;
        setBusy(true);
        Cursor2 key = this.tokenGate.activate(new ChannelSwitchTask(this, channel, 1));
        AuthManager.checkPlayPermission(this, false, new ChannelLoadListener(this, key, channel, startTime));
    }

    public boolean isLatestLoad(StreamSource channel, long time) {
        return channel == this.currentSource && time == this.startTime;
    }

    public boolean isValidLoad(StreamSource channel, long time) {
        return !isFinishing() && isLatestLoad(channel, time);
    }

    public void finishLoad() {
        this.switching = false;
        setBusy(false);
    }

    public void clearPlaybackState() {
        this.pendingChannel = null;
        this.startTime = 0;
        this.endTime = 0;
        this.resumePosition = 0;
    }

    public void clearCurrentSource() {
        this.currentSource = null;
    }

    public void selectTrack(int[] selected) {
        if (selected[0] >= this.channelAdapter.items.size()) return;
        LiveGroup group = (LiveGroup) this.channelAdapter.items.get(selected[0]);
        this.groupAdapter.items.clear();
        this.groupAdapter.items.addAll(group.getChannels());
        if (selected[1] < group.getChannels().size()) this.pendingChannel = group.getChannels().get(selected[1]);
        postTask(new LiveTask(this, 0), false);
        postTask(new LiveTask(this, 5), false);
    }

    public void refreshAll() {
        this.channelAdapter.notifyChanged();
        this.groupAdapter.notifyChanged();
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
            if (((Live) item).isActivated()) live = (Live) item;
        }
        String name = this.currentSource == null ? "" : this.currentSource.getName();
        this.binding.info.setText(live == null ? name : name + " · " + live.getName());
    }

    public void refresh() {
        this.pendingChannel = this.currentSource;
        this.switching = false;
        postTask(new LiveTask(this, 5), false);
    }

    @Override
    public List<Choice> getChoices() {
        List<Choice> choices = new ArrayList<>();
        for (Object item : this.liveAdapter.items) choices.add(new Choice(((Live) item).getName(), ((Live) item).isActivated()));
        return choices;
    }

    @Override
    public void onChoiceClick(Choice choice) {
        for (Object item : this.liveAdapter.items) {
            if (((Live) item).getName().equals(choice.getName())) new TaskRunnable(this, item, 24).run();
        }
    }

    @Override
    public void onResult(Integer index) {
        this.player.playMode = index;
        refresh();
    }

    @Override
    public void onCancel() {
    }

    public static class Settings {

        public boolean useLongTimeout() {
            return Prefs.getBoolean("live_long_timeout", false);
        }

        public Integer getTimeout() {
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
        public final View progress;
        public final LinearLayout listContainer;
        public final RecyclerView liveListView;
        public CustomLiveListView channelListView;
        public SeekBinding seekBinding;
        public ListDetailBinding detailBinding;
        public ControlBinding control;

        public Binding(LiveActivity activity) {
            this.root = new FrameLayout(activity);
            this.playerView = new PlayerView(activity);
            this.info = new TextView(activity);
            this.progress = new android.widget.ProgressBar(activity);
            this.progress.setVisibility(View.GONE);
            this.listContainer = new LinearLayout(activity);
            this.liveListView = new RecyclerView(activity);
            this.liveListView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
            this.listContainer.addView(this.liveListView);
            this.root.addView(this.playerView);
            this.root.addView(this.listContainer);
            this.root.addView(this.info);
            this.root.addView(this.progress, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
