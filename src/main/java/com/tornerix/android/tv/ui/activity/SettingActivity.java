package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.callback.ProxyListener;
import app.live.callback.SettingCallback;
import app.task.AppState;
import base.BaseActivity;
import host.DialogHost;

import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.ui.dialog.ConfigDialog;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;
import com.tornerix.android.tv.ui.dialog.ProxyDialog;

public class SettingActivity extends BaseActivity implements DialogHost, ProxyListener {

    public Binding binding;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    // The address saved in a ConfigDialog: a VOD or live address is loaded (or the default
    // restored); a wallpaper address (type 2) becomes the wallpaper config and is fetched.
    @Override
    public void setConfig(ConfigBean config) {
        if (config.getType() < 2) {
            ConfigLoader.restoreOrLoad(this, config, new SettingCallback(this, 0));
        } else if (config.getType() == 2) {
            AppState.manager.setConfig(config);
            AppState.manager.load(new SettingCallback(this, 0));
        }
    }

    // The proxy's scheme, as the proxy dialog shows it after a change.
    @Override
    protected void initView() {
        String scheme = Uri.parse(com.github.catvod.utils.b_2.l("proxy", "")).getScheme();
        this.binding.proxyText.setText(scheme == null ? "" : scheme.toLowerCase().trim());
    }

    @Override
    protected void initEvent() {
        this.binding.customText.setOnClickListener(view -> startActivity(new Intent(this, SettingCustomActivity.class)));
        this.binding.vodText.setOnClickListener(view -> showConfig(0));
        this.binding.liveText.setOnClickListener(view -> showConfig(1));
        this.binding.wallText.setOnClickListener(view -> showConfig(2));
        this.binding.proxyText.setOnClickListener(view -> new ProxyDialog(this).show());
    }

    // The config address dialog of a type: 0 VOD, 1 live, 2 wallpaper.
    private void showConfig(int type) {
        ConfigDialog dialog = new ConfigDialog(this);
        dialog.type = type;
        dialog.show();
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final TextView vodText;
        public final TextView liveText;
        public final TextView wallText;
        public final TextView proxyText;
        public final TextView customText;

        public Binding(SettingActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.vodText = row(activity, "点播配置");
            this.liveText = row(activity, "直播配置");
            this.wallText = row(activity, "壁纸配置");
            this.proxyText = row(activity, "");
            this.proxyText.setHint("代理");
            this.customText = row(activity, "自定义");
        }

        private TextView row(SettingActivity activity, String text) {
            TextView row = new TextView(activity);
            row.setText(text);
            row.setFocusable(true);
            this.root.addView(row);
            return row;
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
