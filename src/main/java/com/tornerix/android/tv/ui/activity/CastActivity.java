package com.tornerix.android.tv.ui.activity;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import app.auth.TokenGate;
import app.common.IndexTask;
import app.resolve.VideoPlayer;

import base.BaseActivity;

public class CastActivity extends BaseActivity {

    public final TokenGate sessions = new TokenGate();
    public VideoPlayer player;
    public int index;

    private PlayerView playerView;

    @Override
    protected ViewBinding getBinding() {
        if (this.playerView == null) this.playerView = new PlayerView(this);
        PlayerView root = this.playerView;
        return () -> root;
    }

    @Override
    protected void initView() {
        this.player = new VideoPlayer(this, true, true);
        this.player.initPlayer(this.playerView);
    }

    @Override
    protected void onDestroy() {
        this.player.release();
        super.onDestroy();
    }

    public void start(IndexTask task, boolean reset) {
        this.index = task.index;
        if (reset) this.player.reset();
        this.player.reloadMedia();
    }

    public void clearPending() {
        this.sessions.clearActive();
    }
}
