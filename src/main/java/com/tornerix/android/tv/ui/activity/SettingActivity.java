/*
 * A settings list built in code from focusable text rows, each wired in initEvent to a dialog,
 * another screen or a background task. Config addresses come back from ConfigDialog through
 * setConfig and are routed by type. The cache row is driven by one shared callback: reading the
 * size and clearing both report to it, and a successful clear triggers a fresh size read. Backup
 * and restore first ask for storage permission and run only once it is granted.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.auth.AuthManager;
import app.backup.RestoreTask;
import app.callback.ProxyListener;
import app.live.callback.HistoryHelper;
import app.live.callback.LiveCallback;
import app.live.callback.SettingCallback;
import app.parcel.PermissionRequest;
import app.task.AppState;
import app.task.BackupTask;
import app.wrapper.Wrapper;
import base.BaseActivity;
import host.DialogHost;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.ui.dialog.ConfigDialog;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;
import com.tornerix.android.tv.ui.dialog.ProxyDialog;
import com.tornerix.android.tv.ui.dialog.UserAgentDialog;

public class SettingActivity extends BaseActivity implements DialogHost, ProxyListener {

    public Binding binding;

    // The cache row shows the cache size (BackupTask kind 9); once a click cleared the cache it shows the size again.
    private final LiveCallback cache = new LiveCallback(0) {
        @Override
        public void onResult(Object size) {
            binding.cacheText.setText("缓存 " + size);
        }

        @Override
        public void onSuccess() {
            // Inside the anonymous class, this is the callback itself, so the new size read
            // reports back to onResult here and updates the row.
            App.execute(new BackupTask(this, 9));
        }
    };

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    // The address saved in a ConfigDialog: a VOD or live address is loaded (or the default
    // restored); a wallpaper address (type 2) becomes the wallpaper config and is fetched.
    @Override
    public void setConfig(ConfigBean config) {
        // Types 0 and 1 go to ConfigLoader and type 2 to the shared AppState manager; any other
        // type is ignored. Both paths report to a SettingCallback created with 0.
        if (config.getType() < 2) {
            ConfigLoader.restoreOrLoad(this, config, new SettingCallback(this, 0));
        } else if (config.getType() == 2) {
            AppState.manager.setConfig(config);
            AppState.manager.load(new SettingCallback(this, 0));
        }
    }

    // The proxy's scheme, as the proxy dialog shows it after a change, and the cache size.
    @Override
    protected void initView() {
        String scheme = Uri.parse(com.github.catvod.utils.b_2.l("proxy", "")).getScheme();
        this.binding.proxyText.setText(scheme == null ? "" : scheme.toLowerCase().trim());
        App.execute(new BackupTask(this.cache, 9));
    }

    @Override
    protected void initEvent() {
        this.binding.customText.setOnClickListener(view -> startActivity(new Intent(this, SettingCustomActivity.class)));
        this.binding.vodText.setOnClickListener(view -> showConfig(0));
        this.binding.liveText.setOnClickListener(view -> showConfig(1));
        this.binding.wallText.setOnClickListener(view -> showConfig(2));
        this.binding.proxyText.setOnClickListener(view -> new ProxyDialog(this).show());
        this.binding.userAgentText.setOnClickListener(view -> new UserAgentDialog(this).show());
        // Clearing reports to the same cache callback as the size read, and that callback's
        // onSuccess then queues a new size read.
        this.binding.cacheText.setOnClickListener(view -> App.execute(new BackupTask(this.cache, 10)));
        // Backup reports to a SettingCallback built with 1, unlike the config paths, which use 0.
        this.binding.backupText.setOnClickListener(view -> storage(new BackupTask(new SettingCallback(this, 1), 7)));
        this.binding.restoreText.setOnClickListener(view -> storage(new RestoreTask(this)));
        this.binding.updateText.setOnClickListener(view -> AuthManager.requestStateRefresh(new Wrapper(this, 15)));
    }

    // The backup or restore job, run in the background once storage is granted, the loading shown meanwhile.
    private void storage(Runnable job) {
        PermissionRequest.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE").request((granted, grantedList, deniedList) -> {
            // A denied request ends here, so the job never runs and no loading indicator is shown.
            if (!granted) return;
            HistoryHelper.showLoading(this);
            App.execute(job);
        });
    }

    // The config address dialog of a type: 0 VOD, 1 live, 2 wallpaper.
    private void showConfig(int type) {
        ConfigDialog dialog = new ConfigDialog(this);
        // The type is assigned before show, so the dialog already carries it when it is displayed.
        dialog.type = type;
        dialog.show();
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final TextView vodText;
        public final TextView liveText;
        public final TextView wallText;
        public final TextView proxyText;
        public final TextView userAgentText;
        public final TextView cacheText;
        public final TextView backupText;
        public final TextView restoreText;
        public final TextView updateText;
        public final TextView customText;

        public Binding(SettingActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.vodText = row(this.root, "点播配置");
            this.liveText = row(this.root, "直播配置");
            this.wallText = row(this.root, "壁纸配置");
            this.proxyText = row(this.root, "");
            // Left empty so the hint labels the row until initView writes the proxy scheme into
            // it.
            this.proxyText.setHint("代理");
            this.userAgentText = row(this.root, "User-Agent");
            this.cacheText = row(this.root, "缓存");
            this.backupText = row(this.root, "备份");
            this.restoreText = row(this.root, "恢复");
            this.updateText = row(this.root, "检查更新");
            this.customText = row(this.root, "自定义");
        }

        // A focusable row of the screen's list.
        public static TextView row(LinearLayout root, String text) {
            TextView row = new TextView(root.getContext());
            row.setText(text);
            row.setFocusable(true);
            root.addView(row);
            return row;
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
