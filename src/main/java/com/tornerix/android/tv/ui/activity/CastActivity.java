/*
 * Plays one item of a cast on a full-screen player with a subtitle button over it. initView takes
 * the sticky CastEvent that the home screen posted and asks for the event's index to start
 * (DispatchTask 26). start() picks that item's URL, arms the TokenGate with the setMedia call and
 * hands the key to a play-permission check. Subtitle clicks and playback errors go to TaskRunnable
 * kinds 21 and 20, and the player is released in onDestroy.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import app.auth.AuthManager;
import app.auth.Cursor2;
import app.auth.TokenGate;
import app.common.IndexTask;
import app.event.CastEvent;
import app.event.ErrorEvent;
import app.player.ChannelController;
import app.player.TaskRunnable;
import app.receiver.CastRequest;
import app.resolve.VideoPlayer;
import app.tasks.DispatchTask;

import base.BaseActivity;

import com.tornerix.android.tv.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

public class CastActivity extends BaseActivity {

    public final TokenGate sessions = new TokenGate();
    public Binding binding;
    public VideoPlayer player;
    public CastEvent event;
    public int index;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    // The cast the home screen replayed (sticky): its item at the cast's index starts (DispatchTask 26).
    @Override
    protected void initView() {
        this.player = new VideoPlayer(this, true, true);
        this.player.initPlayer(this.binding.playerView);
        // getStickyEvent returns null when no CastEvent has been posted sticky, and event.index is
        // read on the next line. This screen therefore relies on HomeActivity.onCastEvent having
        // posted the event before starting it.
        this.event = EventBus.getDefault().getStickyEvent(CastEvent.class);
        App.post(new DispatchTask(new CastRequest(this, this.event.index), 26));
    }

    @Override
    protected void initEvent() {
        this.binding.subtitle.setOnClickListener(view -> new TaskRunnable(this, this.binding.playerView.getSubtitleView(), 21).run());
    }

    @Override
    protected void onDestroy() {
        this.player.release();
        super.onDestroy();
    }

    // The item at the index plays once the play check allows it (ChannelController's play-auth listener).
    public void start(IndexTask task, boolean reset) {
        this.index = task.index;
        if (reset) this.player.reset();
        // urls is indexed directly. The index must lie inside the cast's URL list; for example,
        // index 2 needs at least three URLs.
        String url = this.event.urls.get(this.index);
        // setMedia is wrapped here, not called. It runs, with an empty map and list and 15000 as
        // its last argument, only when the gate fires the action, and the returned key stands for
        // this one request.
        Cursor2 key = this.sessions.activate(() -> this.player.setMedia(new HashMap(), url, null, null, new ArrayList(), 15000));
        // The key travels with the listener, so the result of this permission check can be matched
        // to this request.
        AuthManager.checkPlayPermission(this, false, new ChannelController(0, this, key, false));
    }

    public void clearPending() {
        this.sessions.clearActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        new TaskRunnable(this, event, 20).run();
    }

    public static class Binding implements ViewBinding {

        public final FrameLayout root;
        public final PlayerView playerView;
        public final TextView subtitle;

        public Binding(CastActivity activity) {
            this.root = new FrameLayout(activity);
            this.playerView = new PlayerView(activity);
            this.subtitle = new TextView(activity);
            this.subtitle.setText("\u5b57\u5e55");
            // Making the label focusable lets the remote's D-pad reach and click the subtitle
            // button.
            this.subtitle.setFocusable(true);
            this.root.addView(this.playerView);
            // -2, -2 is WRAP_CONTENT both ways. The button sits in the bottom end corner, drawn
            // over the player.
            this.root.addView(this.subtitle, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM));
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
