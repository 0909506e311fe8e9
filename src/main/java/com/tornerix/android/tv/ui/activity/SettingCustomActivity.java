/*
 * A settings screen with three text rows and a player that starts hidden. The home-menu row shows
 * the current entry of the home_menu string array and opens a StateHolder dialog (kind 24). The
 * storage row first requests write-storage permission and passes the result to a ProxyDispatcher
 * (kind 10). The reset row asks for confirmation in an alert. The binding is built in code, and
 * player() creates the player on its first call and makes it visible; onDestroy releases the
 * player only if player() was called.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import alert.AlertBuilder;

import app.auth.SwitchClickListener;
import app.core.StateHolder;
import app.media.codec.ProxyDispatcher;
import app.net.QrCodeEncoder;
import app.parcel.PermissionRequest;
import app.resolve.VideoPlayer;

import base.BaseActivity;

import com.tornerix.android.tv.R;

import listener.MenuListener;

import player.PlayerController;
import player.TaskHandler;

import setting.Setting;

public class SettingCustomActivity extends BaseActivity implements MenuListener {

    public static int requestCode;

    public Binding binding;
    public PlayerController player;

    @Override
    public Binding getBinding() {
        // Built on the first call and then reused; initView and initEvent read this.binding
        // directly, so they depend on getBinding having run first.
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    @Override
    protected void initView() {
        // Setting.getHomeMenu() indexes the home_menu array, so its value has to stay below that
        // array's length.
        this.binding.homeMenuText.setText(QrCodeEncoder.getStringArray(R.array.home_menu)[Setting.getHomeMenu()]);
    }

    @Override
    protected void initEvent() {
        this.binding.homeMenuText.setOnClickListener(view -> new StateHolder(this, 24).show());
        this.binding.storageText.setOnClickListener(view -> PermissionRequest.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new ProxyDispatcher(this, 10)));
        // Only the positive button acts, through SwitchClickListener kind 4; the negative button's
        // listener is empty.
        this.binding.resetText.setOnClickListener(view -> new AlertBuilder(this).setTitle("清除全部数据？").setPositiveButton("确定", new SwitchClickListener(this, 4)).setNegativeButton((dialog, which) -> {}).show());
    }

    // The player a file picked from the storage list is imported into (ProxyDispatcher.onFileImported), shown from then on.
    public PlayerController player() {
        // Only the first call builds the player; later calls reuse it and just make the view
        // visible again.
        if (this.player == null) {
            VideoPlayer video = new VideoPlayer(this, true, false);
            video.initPlayer(this.binding.playerView);
            this.player = new PlayerController(video, new TaskHandler(getMainLooper()));
        }
        this.binding.playerView.setVisibility(View.VISIBLE);
        return this.player;
    }

    @Override
    protected void onDestroy() {
        // The player exists only if player() was called, so a screen that never imported a file
        // has nothing to release.
        if (this.player != null) this.player.player.release();
        super.onDestroy();
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final TextView homeMenuText;
        public final TextView storageText;
        public final TextView resetText;
        public final PlayerView playerView;

        public Binding(SettingCustomActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            // Starts with empty text; initView fills in the current home-menu entry.
            this.homeMenuText = SettingActivity.Binding.row(this.root, "");
            this.storageText = SettingActivity.Binding.row(this.root, "本地文件");
            this.resetText = SettingActivity.Binding.row(this.root, "重置");
            this.playerView = new PlayerView(activity);
            // Stays hidden until player() is first called.
            this.playerView.setVisibility(View.GONE);
            this.root.addView(this.playerView);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
