package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

public class SettingActivity extends BaseActivity {

    public Binding binding;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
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
