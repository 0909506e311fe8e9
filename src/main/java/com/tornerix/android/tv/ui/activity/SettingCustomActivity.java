package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

public class SettingCustomActivity extends BaseActivity {

    public static int requestCode;

    public Binding binding;

    @Override
    public Binding getBinding() {
        if (this.binding == null) this.binding = new Binding(this);
        return this.binding;
    }

    public static class Binding implements ViewBinding {

        public final LinearLayout root;
        public final TextView homeMenuText;

        public Binding(SettingCustomActivity activity) {
            this.root = new LinearLayout(activity);
            this.root.setOrientation(LinearLayout.VERTICAL);
            this.homeMenuText = new TextView(activity);
            this.root.addView(this.homeMenuText);
        }

        @Override
        public View getRoot() {
            return this.root;
        }
    }
}
