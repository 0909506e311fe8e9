package com.tornerix.android.tv.ui.activity;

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
import com.tornerix.android.tv.ui.dialog.ConfigLoader;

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

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final TextView proxyText;

        public Binding(SettingActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.proxyText = new TextView(activity);
            this.root.addView(this.proxyText);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
