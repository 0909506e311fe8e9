package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.core.StateHolder;
import app.net.QrCodeEncoder;

import base.BaseActivity;

import listener.MenuListener;

import setting.Setting;

public class SettingCustomActivity extends BaseActivity implements MenuListener {

    public static int requestCode;

    public Binding binding;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    @Override
    protected void initView() {
        this.binding.homeMenuText.setText(QrCodeEncoder.getStringArray(2130903057)[Setting.getHomeMenu()]);
    }

    @Override
    protected void initEvent() {
        this.binding.homeMenuText.setOnClickListener(view -> new StateHolder(this, 24).show());
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final TextView homeMenuText;

        public Binding(SettingCustomActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.homeMenuText = new TextView(activity);
            this.homeMenuText.setFocusable(true);
            this.root.addView(this.homeMenuText);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
